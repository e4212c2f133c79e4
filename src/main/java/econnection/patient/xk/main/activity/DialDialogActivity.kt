/*
 * A dialog-styled screen that calls the number shown in tvPhone. Cancel closes it, and Call starts
 * a call to that number through a tel: URI.
 */
package econnection.patient.xk.main.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.TextView

import econnection.patient.xk.R

import kotlinx.android.synthetic.main.dialog_dial.*

class DialDialogActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_dial)
        btnCancel.setOnClickListener {
            finish()
        }
        btnCall.setOnClickListener {
            // Read at click time, so whatever text tvPhone holds at that moment is the number
            // dialled.
            val tel = findViewById<TextView>(R.id.tvPhone).text.toString()
            // ACTION_CALL places the call directly instead of only opening the dialer with the
            // number filled in.
            val intent = Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + tel));
            startActivity(intent);
        }
    }

}
