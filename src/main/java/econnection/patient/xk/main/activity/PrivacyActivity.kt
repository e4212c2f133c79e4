/*
 * Shows the privacy page in a WebView. Accepting only finishes this screen and returns to the
 * caller, while rejecting calls ActivityTaskManager.closeAll.
 */
package econnection.patient.xk.main.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.webkit.WebView
import android.widget.Button
import econnection.patient.xk.R
import econnection.patient.xk.utils.ActivityTaskManager

class PrivacyActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy)
        findViewById<WebView>(R.id.webview).loadUrl("http://www.medshop.example/privacy")
        findViewById<Button>(R.id.btnAccept).setOnClickListener { finish() }
        findViewById<Button>(R.id.btnReject).setOnClickListener { ActivityTaskManager.closeAll() }
    }
}
