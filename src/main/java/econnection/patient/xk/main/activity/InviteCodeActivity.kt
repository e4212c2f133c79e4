/*
 * Asks for the invite code and returns it to the calling activity. A non-blank trimmed code goes
 * into the result Intent under "inviteCode" with RESULT_OK, and the screen closes. The close
 * button finishes without setting a result, so the caller receives the default canceled result.
 */
package econnection.patient.xk.main.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import econnection.patient.bbs.common.li
import econnection.patient.xk.R
import econnection.patient.xk.utils.ToastUtil

class InviteCodeActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invite_code)

        findViewById<Button>(R.id.btnNext).setOnClickListener {
            // Trimming first means a code made only of spaces is rejected.
            val code = findViewById<EditText>(R.id.etCode).text.toString().trim()
            if(code.isBlank()){
                ToastUtil.showToast("请输入医生发送的邀请码")
                return@setOnClickListener
            }
            li("CODE: $code")

            val data = Intent()
            data.putExtra("inviteCode",code)
            setResult(Activity.RESULT_OK,data)
            finish()

        }
        findViewById<ImageView>(R.id.btnClose).setOnClickListener {
            finish()
        }
    }
}
