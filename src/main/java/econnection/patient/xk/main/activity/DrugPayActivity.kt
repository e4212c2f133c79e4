/*
 * Lets the user pay for one order with one of two payment modes: the order id and amount come from
 * the launching intent, and the chosen mode asks the LeanMall service for payment parameters using
 * the cached user token. On the Alipay path the returned order string goes to PayTask on a worker
 * thread, and the outcome comes back through mHandler on the main thread, which then opens
 * PayResultActivity with a success flag and the order id. payMode decides which path btnPayNow
 * takes, and updateViews keeps the two check icons in step with it. onCreate must run first,
 * because it loads token, order_id and model, which every request relies on. Network errors in
 * each request chain are turned into empty beans by onErrorReturnItem, so no subscriber receives
 * an error.
 */
package econnection.patient.xk.main.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.app.AppCompatActivity
import android.util.Log

import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import econnection.patient.bbs.common.gson
import econnection.patient.bbs.common.requestBody
import econnection.patient.xk.R
import econnection.patient.xk.alipay.AlPayResult
import econnection.patient.xk.bean.AliPayAck
import econnection.patient.xk.bean.SuccessBean
import econnection.patient.xk.bean.TokenBean
import econnection.patient.xk.bean.WxPayBean
import econnection.patient.xk.interfaces.IInternetDataListener
import econnection.patient.xk.model.PayModeModel
import econnection.patient.xk.network.LeanMall
import econnection.patient.xk.utils.ACache
import econnection.patient.xk.utils.ActivityTaskManager
import econnection.patient.xk.utils.ToastUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_drug_pay.*

class DrugPayActivity : AppCompatActivity(), IInternetDataListener {

    // 0 selects Alipay and is the default; btnPayNow sends any non-zero value down the WeChat
    // path, and updateViews checks the WeChat icon only when the value is 1.
    var payMode = 0
    private var order_id: String? = null
    private var total: Double = 0.0
    // Overwritten with the bean id each time onDataSuccess handles a WX_PAY or AL_PAY reply.
    private var payId: String? = ""
    lateinit var mCache : ACache
    // Read from cache key "user" in onCreate and wrapped in a TokenBean for every server call.
    lateinit var token: String
    private lateinit var model: PayModeModel

    // The Message.what value that aliPay sends and mHandler checks; messages with any other what
    // are ignored.
    private val AL_PAY_FLAG = 2
    // Request codes that onDataSuccess compares with its w argument to choose the bean type.
    private val WX_PAY = 100
    private val AL_PAY = 101
    private val PAY_SUCCESS = 200
     @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == AL_PAY_FLAG) {
                @Suppress("UNCHECKED_CAST")
                val result = AlPayResult(msg.obj as Map<String?, String?>)
                val resultInfo = result.result
                val resultStatus = result.resultStatus
                if (resultStatus == "9000") { //支付成功
                    val bean = TokenBean(token)
                    bean.order_id = order_id
                    // The server is told about the paid order before the result screen opens; the
                    // result screen waits for this call to finish.
                    LeanMall.getService().afterPay(requestBody(bean))
                            .subscribeOn(Schedulers.newThread()).onErrorReturnItem(SuccessBean())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : Consumer<SuccessBean>{
                                override fun accept(bean: SuccessBean) {
                                    val intent = Intent(this@DrugPayActivity,PayResultActivity::class.java)
                                    intent.putExtra("success",true)
                                    intent.putExtra("order",order_id)
                                    startActivity(intent)
                                }
                            })
                } else {   //支付失败
                    // Any status other than "9000" skips afterPay and opens the result screen
                    // straight away with success false.
                    val intent = Intent(this@DrugPayActivity,PayResultActivity::class.java)
                    intent.putExtra("success",false)
                    intent.putExtra("order",order_id)
                    startActivity(intent)
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drug_pay)
        // Registered under the name "DrugPayActivity" so ActivityTaskManager can find this
        // instance by that key.
        ActivityTaskManager.getInstance().putActivity("DrugPayActivity",this)
        mCache = ACache.get(this)
        token = mCache.getAsString("user")
        model = PayModeModel(this)
        model.setInternetDataListener(this)
        order_id = intent.getStringExtra("order_id")
        // A missing "total" extra falls back to 0.0, which is shown as "0.0".
        total = intent.getDoubleExtra("total",0.0)
        tvAmount.text = "$total"
        tvOrderId.text = order_id

        btnAliPay.setOnClickListener {
            payMode = 0
            updateViews()
        }

        btnWeixinPay.setOnClickListener {
            payMode = 1
            updateViews()
        }

        btnPayNow.setOnClickListener {
            if(payMode!=0){
                wxPayNow()
            }else{
                aliPayNow()
            }
        }
        btnClose.setOnClickListener {
            this@DrugPayActivity.finish()
        }
    }

    private fun wxPayNow() {
        val bean = TokenBean(token!!)
        bean.order_id = order_id
        // A network error becomes a default AliPayAck, so it passes through the same
        // success/status check as a server reply.
        LeanMall.getService().requestWxpay(requestBody(bean))
                .subscribeOn(Schedulers.newThread()).onErrorReturnItem(AliPayAck())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :Consumer<AliPayAck>{
                    override fun accept(ack: AliPayAck) {
                        if (ack.success == 1 && ack.status == 0) {

                        } else {
                            ToastUtil.showToast("申请微信支付失败")
                        }
                    }

                })
    }

    private fun aliPayNow() {
        val bean = TokenBean(token!!)
        bean.order_id = order_id
        Log.i("xk", "AliPay请求>>> ${bean.order_id}")
        // The reply's data.result is the signed order string for the Alipay SDK; when success is
        // not 1 or data is null, nothing is shown and no payment starts.
        LeanMall.getService().requestAlipay(requestBody(bean))
                .subscribeOn(Schedulers.newThread()).onErrorReturnItem(AliPayAck())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<AliPayAck>{
                    override fun accept(ack: AliPayAck) {
                        Log.i("xk", gson(ack))
                        if (ack.success == 1 && (ack.data != null) ) {
                            aliPay(ack.data.result)
                        }
                    }
                })
    }

    fun updateViews(){
        if(payMode==1){
            ivCheckedAliPay.setImageResource(R.drawable.check)
            ivWeixinPay.setImageResource(R.drawable.checked)
        }else{
            ivCheckedAliPay.setImageResource(R.drawable.checked)
            ivWeixinPay.setImageResource(R.drawable.check)
        }
    }

    // payV2 blocks until the Alipay flow ends, so it runs on a new thread and hands its result map
    // to mHandler instead of touching views itself.
    private fun aliPay(orderInfo: String) {
        val runnable = Runnable {
            val alipay = PayTask(this@DrugPayActivity)
            val result = alipay.payV2(orderInfo, true)
            val msg = Message()
            msg.what = AL_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }
        Thread(runnable).start()
    }

    private fun wxPay(result: WxPayBean.ResultBean) {
        Log.v("hz","请求微信支付");
        // The app id from the server reply is used both to create the API object and to register
        // it before the request is sent.
        val wxapi = WXAPIFactory.createWXAPI(this,result.appid,false)
        wxapi.registerApp(result.appid?:null)

        val req = PayReq()
        req.appId = result.appid
        Log.v("hz",result.appid)

        req.partnerId = result.partnerid
        Log.v("hz",result.partnerid)

        req.prepayId = result.prepayid
        Log.v("hz",result.prepayid)

        req.packageValue = result.packageX
        Log.v("hz",result.packageX)

        req.sign = result.sign
        Log.v("hz",result.sign)

        req.nonceStr = result.noncestr
        Log.v("hz",result.noncestr)

        req.timeStamp = result.timestamp
        Log.v("hz",result.timestamp)

        // The boolean that sendReq returns is not checked, and the payment outcome does not come
        // back through this method.
        wxapi.sendReq(req)
    }

    // PayModeModel listener callback: w decides how data is cast, so a WX_PAY reply must be a
    // WxPayBean and an AL_PAY reply a SuccessBean, or the cast throws ClassCastException; other
    // codes are ignored.
    override fun onDataSuccess(data: Any?, w: Int) {
        if(w==WX_PAY){
            val bean = data as WxPayBean
            payId = bean.id
            wxPay(bean.result)
        }else if(w==AL_PAY){
            val bean = data as SuccessBean
            payId = bean.id
            // For AL_PAY, bean.result is used as the order string, just as ack.data.result is in
            // aliPayNow.
            aliPay(bean.result)
        }
    }

}
