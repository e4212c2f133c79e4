/*
 * Lets the user pick a personal or company invoice title, checks the matching fields and returns
 * type, title and id to the caller. isPrivate selects the mode, and setView reads it to set type
 * and to swap the button styles and the visible container, so each toggle sets isPrivate before
 * calling setView. The confirm button validates only the fields of the current mode and puts the
 * three strings in the result Intent with RESULT_OK.
 */
package econnection.patient.xk.main.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.AppCompatEditText
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import econnection.patient.xk.R
import econnection.patient.xk.utils.ACache
import econnection.patient.xk.utils.ToastUtil

class InvoiceActivity : AppCompatActivity() {
    /**
     * Starts false, so the screen opens in company mode after the first setView call.
     */
    var isPrivate: Boolean = false
    /**
     * Overwritten by every setView call, including the one in onCreate, so its initial value is
     * never the one returned.
     */
    var type = "个人"
    lateinit var mCache: ACache
    lateinit var token: String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invoice)
        findViewById<ImageView>(R.id.btnBack).setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.privateContainer).visibility = View.GONE
        findViewById<TextView>(R.id.btnPrivat).setOnClickListener {
            isPrivate = true
            setView()
        }
        findViewById<TextView>(R.id.btnCompany).setOnClickListener {
            isPrivate = false
            setView()

        }
        // Applies the initial mode; without it the buttons and companyContainer would keep their
        // layout state and type its initial value.
        setView()

        findViewById<TextView>(R.id.btnConfirm).setOnClickListener {
            if(isPrivate){
                if (findViewById<AppCompatEditText>(R.id.etName).text.isNullOrBlank()) {
                    ToastUtil.showToast("请输入姓名")
                    return@setOnClickListener
                }
            }
            // Company mode needs both the company name and the number; either one blank stops the
            // confirm.
            if(!isPrivate){
                if (findViewById<AppCompatEditText>(R.id.etCompanyName).text.isNullOrBlank()) {
                    ToastUtil.showToast("请输入单位信息")
                    return@setOnClickListener
                }
                if (findViewById<AppCompatEditText>(R.id.etNumber).text.isNullOrBlank()) {
                    ToastUtil.showToast("请输入单位信息")
                    return@setOnClickListener
                }
            }
            // Title and id are read from the fields of the current mode, after validation has
            // passed.
            val title = if (isPrivate) findViewById<AppCompatEditText>(R.id.etName).text.toString() else findViewById<AppCompatEditText>(R.id.etCompanyName).text.toString()
            val id = if (isPrivate) findViewById<AppCompatEditText>(R.id.etName).text.toString() else findViewById<AppCompatEditText>(R.id.etNumber).text.toString()

            val  data = Intent()
            data.putExtra("type",type)
            data.putExtra("title",title)
            data.putExtra("id",id)

            setResult(Activity.RESULT_OK,data)
            finish()
        }

    }

    /**
     * Keeps type, button styles and container visibility in step with isPrivate. The selected
     * button gets the green outline and colour and the other the gray ones, and only the matching
     * container is shown.
     */
    private fun setView() {
        if (isPrivate) {
            type = "个人"
            findViewById<TextView>(R.id.btnPrivat).setBackgroundResource(R.drawable.stroke_outline_green)
            findViewById<TextView>(R.id.btnPrivat).setTextColor(Color.parseColor("#77CFBF"))
            findViewById<TextView>(R.id.btnCompany).setBackgroundResource(R.drawable.stroke_outline_gray)
            findViewById<TextView>(R.id.btnCompany).setTextColor(Color.parseColor("#A5A5A5"))
            findViewById<LinearLayout>(R.id.privateContainer).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.companyContainer).visibility = View.GONE
        } else {
            type = "单位"
            findViewById<TextView>(R.id.btnPrivat).setBackgroundResource(R.drawable.stroke_outline_gray)
            findViewById<TextView>(R.id.btnPrivat).setTextColor(Color.parseColor("#A5A5A5"))
            findViewById<TextView>(R.id.btnCompany).setBackgroundResource(R.drawable.stroke_outline_green)
            findViewById<TextView>(R.id.btnCompany).setTextColor(Color.parseColor("#77CFBF"))
            findViewById<LinearLayout>(R.id.privateContainer).visibility = View.GONE
            findViewById<LinearLayout>(R.id.companyContainer).visibility = View.VISIBLE


        }

    }
}
