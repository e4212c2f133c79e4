/*
 * Only inflates the activity_addr_manage layout; this code binds no listeners or data.
 */
package econnection.patient.xk.main.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import econnection.patient.xk.R

class AddressManageActivity : AppCompatActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_addr_manage)
    }
}
