/*
 * Shows an alert offering identity verification: btnVerify opens IdentifierActivity through
 * ActivityUtil.startActivity with the flag true, and btnClose simply finishes this screen.
 */
package econnection.patient.xk.main.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import econnection.patient.xk.R
import econnection.patient.xk.utils.ActivityUtil

import kotlinx.android.synthetic.main.activity_id_alert.*

class IdVerifyAlertAcitvity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_id_alert)

        btnClose.setOnClickListener {
            this@IdVerifyAlertAcitvity.finish()
        }

        btnVerify.setOnClickListener {
            ActivityUtil.startActivity(this@IdVerifyAlertAcitvity,
                    IdentifierActivity::class.java,true)
        }
    }
}
