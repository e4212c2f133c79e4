/*
 * Lets the user pick a quantity from 1 to 99 for the drug passed in the "drug" extra, showing the
 * price for that quantity. Each change is posted on the default EventBus as a TradeCountEvent, and
 * btnSubmit returns "total" and "count" to the caller with RESULT_OK. btnClose finishes without
 * setting a result, so the caller gets RESULT_CANCELED.
 */
package econnection.patient.xk.main.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import econnection.patient.xk.R
import econnection.patient.xk.bean.DrugDetail
import econnection.patient.xk.bean.TradeCountEvent

import kotlinx.android.synthetic.main.activity_set_drug_num.*

import org.greenrobot.eventbus.EventBus

class DrugSetNumActivity : AppCompatActivity() {

    lateinit var drug: DrugDetail
    /**
     * Starts at 1; the buttons keep it within 1 to 99.
     */
    var num = 1
    /**
     * num times the drug's price: set when the drug is read, then by the +/- buttons.
     */
    private var total = 0.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_drug_num)
        drug = intent.getSerializableExtra("drug") as DrugDetail
        tvDrug.text = drug.tradeName
        tvPrice.text = "${drug.retailPrice}"
        // At first tvPrice shows the unit price; later the buttons overwrite it with the total,
        // e.g. retailPrice 12 and num 3 give total 36.0, shown as "36.0".
        total = (num * drug.retailPrice).toDouble()
        tvNum.text = "$num"

        btnClose.setOnClickListener {
            this@DrugSetNumActivity.finish()
        }

        btnDecrement.setOnClickListener {
            // Pressing minus at 1 changes nothing and posts no event.
            if (num > 1) {
                num -= 1
                tvNum.text = "$num"
                total = (num * drug.retailPrice).toDouble()
                tvPrice.text = "$total"
                EventBus.getDefault().post(TradeCountEvent.newInstance(num))
            }
        }

        btnIncrement.setOnClickListener {
            // Pressing plus at 99 changes nothing and posts no event.
            if (num < 99) {
                num += 1
                tvNum.text = "$num"
                total = (num * drug.retailPrice).toDouble()
                tvPrice.text = "$total"
                EventBus.getDefault().post(TradeCountEvent.newInstance(num))
            }
        }

        btnSubmit.setOnClickListener {
            val intent = Intent()
            // If no button was pressed, this returns count 1 and the unit price as total.
            intent.putExtra("total",total)
            intent.putExtra("count",num)
            setResult(Activity.RESULT_OK,intent)
            this@DrugSetNumActivity.finish()
        }

    }


}
