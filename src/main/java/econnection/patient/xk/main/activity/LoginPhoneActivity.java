/*
 * Logs a patient in with a phone number and an SMS code. One button asks the server to text a code
 * (sendMsg); on success it disables that button and starts a 60-second countdown. The other button
 * builds a LoginPhoneBean from the two fields and posts it (post), with a non-cancelable progress
 * dialog shown until either callback dismisses it. A successful verification branches on whether
 * the returned profile has a name and sex: if not, the tokens go to LoginMessageActivity as
 * extras; if so, the session is written to ACache, the IM client connects and MainActivity opens.
 * Page statistics start in onResume and end in onPause.
 */
package econnection.patient.xk.main.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;

import econnection.patient.chat.RongImContext;
import econnection.patient.xk.R;
import econnection.patient.xk.bean.LoginPhoneBean;
import econnection.patient.xk.bean.LoginPhoneResultBean;
import econnection.patient.xk.bean.SuccessBean;
import econnection.patient.xk.bean.TokenBean;
import econnection.patient.xk.constant.Constant;
import econnection.patient.xk.interfaces.IPostRetrofit;
import econnection.patient.xk.utils.ACache;
import econnection.patient.xk.utils.ActivityTaskManager;
import econnection.patient.xk.utils.ActivityUtil;
import econnection.patient.xk.utils.CountDownTimer;
import econnection.patient.xk.utils.LogUtils;
import econnection.patient.xk.utils.RetrofitUtil;
import econnection.patient.xk.utils.ToastUtil;

import io.rong.imkit.RongIM;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 手机号验证码登录Activity
 */
public class LoginPhoneActivity extends AppCompatActivity {

    private Button mPassBtn;
    private RelativeLayout mCodeBtn;
    private EditText mPhoneEdt;
    private EditText mPasswordEdt;
    private TextView mCodeTv;
    private ACache mCache;
    /**
     * Created in initProgress and shown on each login tap; both callbacks of post dismiss it.
     */
    private ProgressDialog mProgressDlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_phone);

        init();
        initView();
        initProgress();
        setClick();

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so each visible span of this page is reported as one
        // start and one end.
        StatService.onPageStart(LoginPhoneActivity.this, "登录页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(LoginPhoneActivity.this, "登录页");
    }
    private void init() {
        mCache = ACache.get(this);
        ActivityTaskManager.getInstance().putActivity("LoginPhoneActivity", this);
    }
    private void initProgress() {
        mProgressDlg = new ProgressDialog(this);
        mProgressDlg.setMessage("登录中");
        mProgressDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the user cannot close it while a request is pending; only the
        // callbacks in post close it.
        mProgressDlg.setCancelable(false);
    }
    private void initView() {
        mPassBtn = (Button) findViewById(R.id.login_phone_btn);
        mCodeBtn = (RelativeLayout) findViewById(R.id.login_security_code_btn);
        mPhoneEdt = (EditText) findViewById(R.id.login_phone_edt);
        mPasswordEdt = (EditText) findViewById(R.id.login_password_edt);
        mCodeTv = (TextView) findViewById(R.id.login_security_code_tv);
    }

    private void setClick() {
        mPassBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService.onEvent(LoginPhoneActivity.this, "P_login_next", "P-登录页-下一步");
                // The fields go out as typed, with no empty check here; the server's success flag
                // decides the outcome.
                post(postData());
                mProgressDlg.show();
            }
        });

        mCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService.onEvent(LoginPhoneActivity.this, "P_login_getYZM", "P-登录页-获取验证码");
                sendMsg();
            }
        });

    }

    private void post(LoginPhoneBean bean) {
        Gson gson = new Gson();
        String s = gson.toJson(bean);
        LogUtils.i(this,s);
        IPostRetrofit retrofit = RetrofitUtil.createRetrofit(Constant.BASE_URL_0).create(IPostRetrofit.class);
        // "verifyPhone" is the endpoint name handed to getLoginPhoneResult, and the body is the
        // bean serialized as UTF-8 JSON.
        retrofit.getLoginPhoneResult("verifyPhone", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), s))
                .enqueue(new Callback<LoginPhoneResultBean>() {
                    @Override
                    public void onResponse(Call<LoginPhoneResultBean> call, Response<LoginPhoneResultBean> response) {
                        // A reply with no body shows the user nothing, but the dialog is still
                        // dismissed below.
                        if (response.body() != null) {
                            Log.v("hz", "请求成功" + response.code());
                            // Only a success flag of exactly 1 counts as verified; any other value
                            // shows the failure toast.
                            if (response.body().getSuccess() == 1) {
                                ToastUtil.showToast(LoginPhoneActivity.this, "验证成功");

                                //验证用户信息是否完整
                                String name = response.body().getName();
                                String sex = response.body().getSex();
                                // If either field is null or "", the profile counts as incomplete
                                // and the user is sent to fill it in.
                                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(sex)) {
                                    //用户信息不完整
                                    Intent intent = new Intent(LoginPhoneActivity.this, LoginMessageActivity.class);
                                    // The login token and IM token travel as extras instead of
                                    // through the cache, so LoginMessageActivity stores them only
                                    // after the profile is saved; only user_id and the typed phone
                                    // are cached now. This activity is not finished, so Back
                                    // returns here.
                                    intent.putExtra("user", response.body().getToken());
                                    intent.putExtra("im_token", response.body().getrCloudToken());
                                    mCache.put("user_id", response.body().getId());
                                    mCache.put("user_phone", mPhoneEdt.getText().toString());
                                    startActivity(intent);
                                } else {
                                    // The full session goes into the cache before onLoginClick,
                                    // which reads im_token back from it.
                                    mCache.put("user", response.body().getToken());
                                    mCache.put("user_id", response.body().getId());
                                    mCache.put("user_avatar", response.body().getAvatar());
                                    mCache.put("user_name", response.body().getName());
                                    mCache.put("im_token", response.body().getrCloudToken());
                                    mCache.put("user_phone", mPhoneEdt.getText().toString());
                                    mCache.put("cancerSon",response.body().getCancer());
                                    // This branch connects the IM client and goes on to the main
                                    // screen, closing this one.
                                    onLoginClick();
                                    ActivityUtil.startActivity(LoginPhoneActivity.this, MainActivity.class, true);
                                }
                            } else {
                                ToastUtil.showToast(LoginPhoneActivity.this, "验证失败");
                            }
                        }
                        // Runs for every response, including ones with a null body, so the dialog
                        // is closed after any reply.
                        mProgressDlg.dismiss();
                    }

                    @Override
                    public void onFailure(Call<LoginPhoneResultBean> call, Throwable t) {
                        Log.v("hz", "失败" + t);
                        // Network or conversion failures show the same toast as a rejected code.
                        ToastUtil.showToast(LoginPhoneActivity.this, "验证失败");
                        mProgressDlg.dismiss();
                    }
                });
    }
    /**
     * Requests an SMS code for the typed number, tagged with the same user type string as the
     * login request.
     */
    private void sendMsg() {

        TokenBean tokenBean = new TokenBean();
        tokenBean.setMobilePhone(mPhoneEdt.getText().toString());
        tokenBean.setType("患者");
        Gson gson = new Gson();
        String s = gson.toJson(tokenBean);
        IPostRetrofit retrofit = RetrofitUtil.createRetrofit(Constant.BASE_URL_0).create(IPostRetrofit.class);

        retrofit.postToken("requestSmsCode",RequestBody.create(MediaType.parse("application/json; charset=utf-8"),s))
                .enqueue(new Callback<SuccessBean>() {
                    @Override
                    public void onResponse(Call<SuccessBean> call, Response<SuccessBean> response) {
                        if(response.body() != null) {
                            Log.v("hz","请求成功"+ response.code());
                            if(response.body().getSuccess() == 1) {
                                ToastUtil.showToast(LoginPhoneActivity.this,"发送验证码成功");
                                // Stays disabled until the timer's onFinish re-enables it, so no
                                // new code can be requested during the 60 seconds.
                                mCodeBtn.setEnabled(false);
                                timer.start();
                            }else {
                                // The server's error text is shown as returned.
                                ToastUtil.showToast(LoginPhoneActivity.this,response.body().getError());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SuccessBean> call, Throwable t) {
                        // A failure here is only logged; the button stays enabled and no countdown
                        // starts.
                        Log.v("hz","失败"+t);
                    }
                });
    }

    private LoginPhoneBean postData() {
        // Builds the login request from the two text fields; the text of mPasswordEdt is sent as
        // the SMS code.
        LoginPhoneBean bean = new LoginPhoneBean();
        bean.setType("患者");
        bean.setMobilePhone(mPhoneEdt.getText().toString());
        bean.setSmsCode(mPasswordEdt.getText().toString());
        return bean;
    }

    /**
     * 连接融云服务器
     */
    public void onLoginClick() {

        // Without a cached IM token the connection is skipped without any message; the caller
        // handles navigation.
        String token = mCache.getAsString("im_token");
        if (token != null) {
            RongIM.connect(token, RongImContext.getInstance().getConnectCallback());
        }
    }

    //倒计时
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        // Runs on each 1000 ms step of the 60000 ms countdown started in sendMsg; integer division
        // drops the fraction, so 59400 ms left shows "59" followed by the unit suffix.
        @Override
        public void onTick(long millisUntilFinished) {
            mCodeTv.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // Restores the button and its label once the countdown ends.
            mCodeBtn.setEnabled(true);
            mCodeTv.setText("获取验证码");
        }
    };

}
