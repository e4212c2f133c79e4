/*
 * Shows the patient's bound private doctor and the VIP membership price, and lets them buy it or
 * add a doctor. onCreate reads the cached scan result, then getFeeData posts the user's token to
 * the getVipPay endpoint. A verified response is stored in mData, and message 1 is sent to
 * mHandler, which attaches the click listeners and fills the views. Until that first response
 * arrives, the buttons have no listeners. On return to the screen, onRestart either marks the
 * purchase as made when the app-wide pay flag is set, or fetches the fee again.
 */
package econnection.patient.xk.main.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import econnection.patient.xk.R;
import econnection.patient.xk.bean.PersonSearchBean;
import econnection.patient.xk.bean.TokenBean;
import econnection.patient.xk.bean.VipFeeBean;
import econnection.patient.xk.constant.Constant;
import econnection.patient.xk.interfaces.IPostRetrofit;
import econnection.patient.xk.main.application.SettingApplication;
import econnection.patient.xk.main.base.BaseActivity;
import econnection.patient.xk.utils.ACache;
import econnection.patient.xk.utils.ActivityTaskManager;
import econnection.patient.xk.utils.ActivityUtil;
import econnection.patient.xk.utils.RetrofitUtil;
import com.fenmefen.tumourhelper.main.activity.CaptureActivity2;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class PayMemberActivity extends BaseActivity implements View.OnClickListener {

    private Button mAddDoc;
    private Button mPayBtn;
    private TextView mFeeTv;
    private TextView mDoctorTv;
    private LinearLayout mDoctorLin;
    private RelativeLayout mNoDoctorRel;
    private LinearLayout mNoFeeOnLl;//系统不收费
    /**
     * Holds the latest verified fee response; it is null until the first successful request, and
     * setView reads it.
     */
    private VipFeeBean mData;
    private ACache mCache;
    /**
     * Assigned only in init, so a scan made after this activity was created is not seen until it
     * is created again.
     */
    private PersonSearchBean mBean;//二维码扫描出来的数据

    /**
     * Message 1 signals that mData holds a fresh response; listeners and views are set only then,
     * on the thread that created this handler.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // setClick must run before setView, because setOnClickListener makes a view
                // clickable again; in this order, the setClickable(false) calls in setView stay in
                // force.
                setClick();
                setView();
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initView();
        getFeeData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the pay flag is set, only the button text changes and no request is sent; otherwise
        // the fee is fetched again and the whole view is rebuilt from the new response.
        if (SettingApplication.getInstances().getIsPay()) {
            mPayBtn.setText("已购买");
        } else {
            getFeeData();
        }
    }

    private void init() {
        mCache = ACache.get(this);
        ActivityTaskManager.getInstance().putActivity("SplashActivity", this);
        mBean = (PersonSearchBean) mCache.getAsObject("recomm_doc");
    }

    private void initView() {
        mFeeTv = (TextView) findViewById(R.id.vip_fee_tv);
        mDoctorTv = (TextView) findViewById(R.id.vip_doctor_name_tv);
        mPayBtn = (Button) findViewById(R.id.vip_pay_btn);
        mDoctorLin = (LinearLayout) findViewById(R.id.vip_doctor_lin);
        mNoDoctorRel = (RelativeLayout) findViewById(R.id.vip_no_doctor_rel);
        mAddDoc = (Button) findViewById(R.id.vip_add_doc_btn);
        mNoFeeOnLl = (LinearLayout) findViewById(R.id.vip_no_fee_on_ll);
    }

    private void setClick() {
        mPayBtn.setOnClickListener(this);
        mAddDoc.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the payment-mode screen with category "VIP会员", which PayModeActivity passes on
            // to its order requests.
            case R.id.vip_pay_btn:
                Intent intent = new Intent(this, PayModeActivity.class);
                intent.putExtra("pay_category", "VIP会员");
                startActivity(intent);
                break;
            case R.id.vip_add_doc_btn:
                // A non-null error marks the cached bean as not coming from a doctor's QR scan, so
                // the scanner opens; otherwise the doctor page opens with the scanned person and
                // is_recomm set to true.
                if (mBean.getError() != null) {//如果不是二维码扫的数据。直接去扫二维码
                    ActivityUtil.startActivity(this, CaptureActivity2.class, false);
                } else {
                    Intent doctorIntent = new Intent(this, DoctorCenterActivity.class);
                    doctorIntent.putExtra("person_data", mBean);
                    doctorIntent.putExtra("is_recomm", true);
                    startActivity(doctorIntent);
                }
                break;
        }
    }

    private void setView() {
        // An empty name means no doctor is bound, which leads to the else branch: a notice is
        // shown and the pay button is greyed and made unclickable.
        if (!mData.getName().equals("")) {
            mDoctorTv.setText("私人医生：" + mData.getName());
            mNoDoctorRel.setVisibility(View.GONE);
            // payStatus 1 means the membership is already bought. Otherwise, feeOnOff 1 shows the
            // price: for example, fee 30 with feeTime 1 shows "价格：30元/月", and any other feeTime
            // shows the yearly form. When feeOnOff is not 1, the no-fee layout is shown instead.
            if (mData.getPayStatus() == 1) {
                mDoctorLin.setVisibility(View.VISIBLE);
                mPayBtn.setClickable(false);
                mPayBtn.setBackgroundColor(Color.parseColor("#a8a8a8"));
                mPayBtn.setText("已购买");
            } else {
                if (mData.getFeeOnOff() == 1) {//收费
                    mDoctorLin.setVisibility(View.VISIBLE);
                    if (mData.getFeeTime() == 1) {//月
                        mFeeTv.setText("价格：" + mData.getFee() + "元/月");
                    } else {//年
                        mFeeTv.setText("价格：" + mData.getFee() + "元/年");
                    }
                } else {
                    mNoFeeOnLl.setVisibility(View.VISIBLE);
                }
            }

        } else {
            mDoctorTv.setText("您尚未绑定医生");
            mPayBtn.setClickable(false);
            mPayBtn.setBackgroundColor(Color.parseColor("#a8a8a8"));
        }
    }

    private void getFeeData() {
        // The request body is a TokenBean built from the cached "user" string, with fee set to 1,
        // sent as UTF-8 JSON.
        TokenBean bean = new TokenBean(mCache.getAsString("user"));
        bean.setFee(1);
        Gson gson = new Gson();
        String json = gson.toJson(bean);
        //创建请求接口的对象
        RetrofitUtil.createRetrofit(Constant.BASE_URL_0)
                .create(IPostRetrofit.class)
                .getVipFee("getVipPay",
                        RequestBody.create(
                                MediaType.parse("application/json; charset=utf-8"), json))
                .enqueue(new retrofit2.Callback<VipFeeBean>() {
                    @Override
                    public void onResponse(Call<VipFeeBean> call, Response<VipFeeBean> response) {
                        // Only a non-null body whose success value passes verifyToken replaces
                        // mData and refreshes the screen; any other response leaves both
                        // unchanged.
                        if (RetrofitUtil.bodyIsNotNull(response)) {
                            if (RetrofitUtil.verifyToken(PayMemberActivity.this, response.body().getSuccess())) {
                                mData = response.body();
                                mHandler.sendEmptyMessage(1);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<VipFeeBean> call, Throwable t) {
                        // A network failure is only logged, so the screen keeps its previous state
                        // and listeners.
                        Log.v("hz", "失败" + t);
                    }
                });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_pay_member;
    }
}
