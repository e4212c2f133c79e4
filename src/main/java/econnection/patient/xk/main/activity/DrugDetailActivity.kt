/*
 * Loads one drug's details from the server and shows them, then lets the user open the drug's
 * link, start a support chat or go on to settlement. onCreate sends the drug id from the
 * "commercial" extra together with the cached "user" token, and the reply arrives on the main
 * thread. Only a successful reply sets the shared drug field and fills the views, and the click
 * handlers and onActivityResult read that field. setDrugManual picks consult mode or purchase mode
 * from the retail price.
 */
package econnection.patient.xk.main.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View

import com.bumptech.glide.Glide

import econnection.patient.bbs.common.gson
import econnection.patient.bbs.common.requestBody
import econnection.patient.xk.R
import econnection.patient.xk.bean.DrugDetail2
import econnection.patient.xk.bean.DrugDetailAck2
import econnection.patient.xk.bean.TokenBean
import econnection.patient.xk.network.LeanCloudService81
import econnection.patient.xk.utils.ACache
import econnection.patient.xk.utils.isNotNullOrEmpty

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation
import io.rong.message.RichContentMessage

import kotlinx.android.synthetic.main.activity_detail_drug.*

class DrugDetailActivity : AppCompatActivity() {

    lateinit var todo: String

    // Stays null until a reply with success == 1 arrives.
    private var drug: DrugDetail2? = null
    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail_drug)

        todo = intent.getStringExtra("todo")
        val drugId = intent.getStringExtra("commercial")
        // mCache and token are lateinit, so both must be assigned here before the request body is
        // built.
        mCache = ACache.get(this)
        token = mCache.getAsString("user")
        val bean = TokenBean(token)
        bean.id = drugId
        Log.i("xk", "get_drug_detail>>>" + gson(bean))
        LeanCloudService81.service
                .getTradeDrugDetail(requestBody(bean))
                .subscribeOn(Schedulers.newThread())
                .onErrorReturnItem(DrugDetailAck2())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (it.success == 1) {
                        drug = it.data
                        setDrugManual(it.data)
                    }
                }

        btnSubmit.setOnClickListener {
            if (isNotNullOrEmpty(drug!!.url)) {
                // ACTION_VIEW hands the link to whichever app handles that URI.
                val uri = Uri.parse(drug!!.url)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            }
        }

        btnConsult.setOnClickListener {
            // shown before the detail has loaded, when there is nothing to ask about yet
            drug?.let { contactKf(it) }
        }
        btnBack.setOnClickListener {
            finish()
        }

    }

    @SuppressLint("SetTextI18n")
    private fun setDrugManual(drug: DrugDetail2?) {
        Log.i("xk", gson(drug!!))
        tvApproval.text = drug.approvalNumber
        tvTradeName.text = arrayOf(drug.nameEn, drug.name, drug.tradeName).joinToString(" ")

        if (isNotNullOrEmpty(drug.icon)) {
            ivSource.visibility = View.VISIBLE
            Glide.with(this).load(drug.icon).into(ivSource)
        } else {
            ivSource.visibility = View.GONE
        }
        if (isNotNullOrEmpty(drug.image))
            Glide.with(this).load(drug.image).into(ivDrug)
        // A price of exactly 0f selects consult mode, which shows the consult button, hides the
        // purchase row, shows a grey placeholder and sets mode 0. Any other price, such as 12.5,
        // shows "12.5" in red with the purchase row and sets mode 1.
        if (drug.retailPrice == 0f) {
            tvPrice.setText("暂无")
            btnConsult.visibility = View.VISIBLE
            llPurchase.visibility = View.GONE
            tvPrice.setTextColor(Color.parseColor("#A5A5A5"))
            mode = 0
        } else {
            btnConsult.visibility = View.GONE
            llPurchase.visibility = View.VISIBLE
            tvPrice.setText(drug.retailPrice.toString())
            mode = 1
            tvPrice.setTextColor(Color.parseColor("#F13358"))
        }
        // The category is shown only when inCatalogue == 1; otherwise a fixed text is shown.
        tvCategory.text = if (drug.inCatalogue == 1) drug.category else "未列入医保范围"
        tvTradeName.text = drug.tradeName
        tvVendor.text = drug.vendor
        tvSpec1.text = drug.spec
        // The same spec goes into both spec views.
        tvSpec.text = drug.spec
        tvName.text = drug.commonName
        tvUsage.setText(drug.usage)
        tvCondition.text = drug.condition
    }

    // Set by setDrugManual to 0 for an unpriced drug and 1 for a priced one.
    private var mode = 0

    private fun contactKf(drug: DrugDetail2) {
        // The chat is opened and the message sent to the same fixed target id. The title is the
        // trade name, and the content is the spec and common name on separate lines.
        RongIM.getInstance().startPrivateChat(this, "59db541967f356003ab94f14", "\u5ba2\u670d\u5c0f\u76fa")
        val message = RichContentMessage(drug.tradeName,
                "${drug.spec}\n${drug.commonName}",
                "https://download.app.example/91a95c7b8582a9ae6df6.png/message_icon.png")
        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE,
                "59db541967f356003ab94f14",
                message,
                "",
                "",
                null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reacts only to request code 1 with RESULT_OK. Missing extras default to a count of 0 and
        // a total of 0.0.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            val count = data!!.getIntExtra("count", 0)
            val total = data.getDoubleExtra("total", 0.0)
            val intent = Intent(this@DrugDetailActivity, DrugSettlementActivity::class.java)
            intent.putExtra("drug", drug)
            intent.putExtra("count", count)
            intent.putExtra("total", total)
            intent.putExtra("todo", todo)
            startActivity(intent)
        }
    }

    // Every instance points at the same singleton callback.
    val handler: Handler.Callback = DrugDetailHandler

    lateinit var mCache: ACache
    lateinit var token: String
}
