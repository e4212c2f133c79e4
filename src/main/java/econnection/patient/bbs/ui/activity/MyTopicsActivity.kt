/*
 * Only sets the activity_my_topics layout and adds no behaviour of its own.
 */
package econnection.patient.bbs.ui.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import econnection.patient.xk.R

class MyTopicsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_topics)
    }
}
