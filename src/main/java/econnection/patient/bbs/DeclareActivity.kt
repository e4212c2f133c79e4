/*
 * Screen activity whose only work is inflating the activity_declare layout in onCreate; it keeps
 * no state.
 */
package econnection.patient.bbs

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import econnection.patient.xk.R

class DeclareActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_declare)
    }
}
