/*
 * Lets the user pay for an order with Alipay or WeChat Pay. Tapping an option asks PayModeModel
 * for order data, and the results come back through onDataSuccess tagged WX_PAY or AL_PAY. That
 * callback saves the returned order id in payId and starts the matching payment SDK. Alipay runs
 * on a worker thread and reports to mHandler; a 9000 status there, and every return to this
 * activity through onRestart, ask the model for the order's result using payId. A PAY_SUCCESS
 * answer shows a toast and removes this activity and two gene-testing activities from
 * ActivityTaskManager.
 */
package econnection.patient.xk.main.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import econnection.patient.xk.R;
import econnection.patient.xk.alipay.AlPayResult;
import econnection.patient.xk.bean.SuccessBean;
import econnection.patient.xk.bean.WxPayBean;
import econnection.patient.xk.interfaces.IInternetDataListener;
import econnection.patient.xk.main.base.BaseActivity;
import econnection.patient.xk.model.PayModeModel;
import econnection.patient.xk.utils.ACache;
import econnection.patient.xk.utils.ActivityTaskManager;
import econnection.patient.xk.utils.ToastUtil;

import java.util.Map;

public class PayModeActivity extends BaseActivity implements IInternetDataListener {

    private RelativeLayout alPayRel;
    private RelativeLayout wxPayRel;
    private ACache mCache;
    private PayModeModel model;
    private String category;
    /**
     * Stays "" unless the category is "基因检测", in which case it comes from the "pay_id" extra.
     */
    private String gid = "";//订单id
    /**
     * Stays "" until an order response arrives, so an onRestart before any tap queries the result
     * with an empty id.
     */
    private String payId = "";//因支付宝和微信支付都返回id值，所以定义一个全局变量
    /**
     * The what code of the message that carries an Alipay result map to mHandler.
     */
    private static final int AL_PAY_FLAG = 2;
    /**
     * These tags are what onDataSuccess switches on; a tag matching none of them is ignored.
     */
    private final int WX_PAY = 100;
    private final int AL_PAY = 101;
    private final int PAY_SUCCESS = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initView();
        setData();
        setClick();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The WeChat outcome has no callback in this class, so coming back to this screen is when
        // that payment, or any other, gets checked with the server.
        model.getPayResult(payId);//查询支付结果
    }

    private void init() {
        mCache = ACache.get(this);
        ActivityTaskManager.getInstance().putActivity("PayModeActivity", this);
        model = new PayModeModel(this);
        model.setInternetDataListener(this);
    }

    private void initView() {
        alPayRel = (RelativeLayout) findViewById(R.id.al_pay_rel);
        wxPayRel = (RelativeLayout) findViewById(R.id.wx_pay_rel);
    }

    private void setData() {
        category = getIntent().getStringExtra("pay_category");
        if (category.equals("基因检测")) {
            gid = getIntent().getStringExtra("pay_id");
        }

    }

    private void setClick() {
        alPayRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //支付宝
                model.getALOrderInfo(category, gid);//得到支付宝的签名
            }
        });
        wxPayRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //微信支付
                model.getWXResult(category, gid);//得到微信生成的订单信息
            }
        });

    }

    private void aliPay(final String orderInfo) {
        // payV2 blocks until the user leaves the Alipay flow, so it runs off the main thread, and
        // the result map is passed back through mHandler.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayModeActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = AL_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void wxPay(WxPayBean.ResultBean result) {
        Log.v("hz", "请求微信支付");
        // The app id comes from the server response and is registered before sendReq, so the
        // request is made under that id.
        IWXAPI mWxApi = WXAPIFactory.createWXAPI(this, result.getAppid(), false);//确保注册时用的是微信开放平台注册过的APP_ID

        mWxApi.registerApp(result.getAppid());

        // Each field is copied unchanged from the server result, because the server's sign was
        // computed over these same values.
        PayReq req = new PayReq();
        req.appId = result.getAppid();
        Log.v("hz", result.getAppid());

        req.partnerId = result.getPartnerid();

        req.prepayId = result.getPrepayid();

        req.packageValue = result.getPackageX();
        Log.v("hz", result.getPackageX());

        req.sign = result.getSign();

        req.nonceStr = result.getNoncestr();

        req.timeStamp = result.getTimestamp();
        Log.v("hz", result.getTimestamp());

        // This only hands the request to WeChat; nothing here waits for the outcome, which
        // onRestart queries instead.
        mWxApi.sendReq(req);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == AL_PAY_FLAG) {
                AlPayResult payResult = new AlPayResult((Map<String, String>) msg.obj);
                // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    model.getPayResult(payId);//告诉自己服务器支付结果
                } else {
                    Toast.makeText(PayModeActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    public void onDataSuccess(Object data, int tag) {
        Log.v("hz", "tag:" + tag);
        switch (tag) {
            case WX_PAY:
                WxPayBean bean = (WxPayBean) data;
                payId = bean.getId();//因为获取支付结果需要订单id
                wxPay(bean.getResult());
                break;
            case AL_PAY:
                SuccessBean suBean = (SuccessBean) data;
                payId = suBean.getId();//因为获取支付结果需要订单id
                aliPay(suBean.getResult());
                break;
            // Removes this screen and the gene post and message screens from ActivityTaskManager
            // by their registered keys.
            case PAY_SUCCESS:
                ToastUtil.showToast(this, "支付成功");
                ActivityTaskManager.getInstance().removeActivity("PayModeActivity");
                ActivityTaskManager.getInstance().removeActivity("GenePostActivity");
                ActivityTaskManager.getInstance().removeActivity("GeneMessageActivity");
                break;
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_pay_mode;
    }

}
