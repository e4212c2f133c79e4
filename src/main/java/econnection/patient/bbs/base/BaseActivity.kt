/*
 * Open, empty AppCompatActivity subclass that BaseMvpActivity builds upon.
 */
package econnection.patient.bbs.base

import android.support.v7.app.AppCompatActivity

open class BaseActivity : AppCompatActivity(){

}
