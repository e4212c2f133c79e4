/*
 * Shows the outcome of a payment from the "success" and "order" extras and offers the next step.
 * Each button decides how much of the checkout flow to drop through ActivityTaskManager. The
 * success button removes the pay, settlement and drug screens, then opens OrderDetailActivity with
 * the order id. View-detail removes only the pay screen and finishes. btnRepy and back simply
 * finish.
 */
package econnection.patient.xk.main.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import econnection.patient.xk.R
import econnection.patient.xk.utils.ActivityTaskManager
import econnection.patient.xk.utils.ActivityUtil

class PayResultActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_result)
        // A missing extra defaults to false, so the screen then shows the failure state.
        var success = intent.getBooleanExtra("success", false)
        var orderId = intent.getStringExtra("order")
        updateView(orderId, success)
        findViewById<TextView>(R.id.btnSuccess).setOnClickListener {
            ActivityTaskManager.getInstance().removeActivity("DrugPayActivity")
            ActivityTaskManager.getInstance().removeActivity("DrugSettlementActivity")
            ActivityTaskManager.getInstance().removeActivity("CommercialDrugActivity")
            // The order id is passed on under the same "order" key that OrderDetailActivity reads.
            ActivityUtil.startActivityWithData(this, OrderDetailActivity::class.java, "order", orderId, true)
        }
        findViewById<TextView>(R.id.btnViewDetail).setOnClickListener {
            ActivityTaskManager.getInstance().removeActivity("DrugPayActivity")
            finish()
        }
        findViewById<TextView>(R.id.btnRepy).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.btnBack).setOnClickListener {
            finish()
        }
    }

    /**
     * Exactly one of llFail and btnSuccess is visible after this call, and the image and text are
     * set to match.
     */
    private fun updateView(orderId: String, success: Boolean) {
        findViewById<TextView>(R.id.tvOrderId).text = orderId
        if (success) {
            findViewById<TextView>(R.id.tvResult).text = "支付成功"
            findViewById<LinearLayout>(R.id.llFail).visibility = View.GONE
            findViewById<TextView>(R.id.btnSuccess).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivResult).setImageResource(R.drawable.pay_success)

        } else {
            findViewById<TextView>(R.id.tvResult).text = "支付失败"
            findViewById<ImageView>(R.id.ivResult).setImageResource(R.drawable.pay_fail)
            findViewById<LinearLayout>(R.id.llFail).visibility = View.VISIBLE
            findViewById<TextView>(R.id.btnSuccess).visibility = View.GONE
        }

    }


}
