/*
 * Logs a patient in with a phone number. The login button validates the number, calls loginByPhone
 * and shows a blocking spinner. The result arrives in onDataSuccess, which dismisses the spinner
 * and branches. A returned user id causes the session values to be cached in ACache, a RongIM
 * connection to be opened with the cached token, and MainActivity to start. Success without an id
 * sends the number on to LoginPhoneMsgActivity. Anything else shows a failure toast.
 */
package econnection.patient.xk.main.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import econnection.patient.chat.RongImContext;
import econnection.patient.xk.R;
import econnection.patient.xk.bean.LoginByPhoneBean;
import econnection.patient.xk.interfaces.IInternetDataListener;
import econnection.patient.xk.model.LoginByPhoneModel;
import econnection.patient.xk.utils.ACache;
import econnection.patient.xk.utils.ActivityTaskManager;
import econnection.patient.xk.utils.ActivityUtil;
import econnection.patient.xk.utils.CheckTelephoneUtil;
import econnection.patient.xk.utils.ToastUtil;

import io.rong.imkit.RongIM;

public class LoginByPhoneActivity extends AppCompatActivity implements IInternetDataListener{
    @BindView(R.id.login_by_phone_edt)
    EditText loginByPhoneEdt;
    @BindView(R.id.login_btn)
    Button btnLogin;
    @BindView(R.id.request_checkcode)
    RelativeLayout btnPrivacy;
    private String mobilePhone;
    private ACache mCache;
    private ProgressDialog mProgressDlg;
    public final static int LOGIN_BY_PHONE = 1;
    private LoginByPhoneModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_by_phone);
        // ButterKnife fills the @BindView fields here, so this must run before setListener uses
        // them.
        ButterKnife.bind(this);
        init();
        initProgress();
        setListener();
    }

    private void init() {
        mCache = ACache.get(this);
        ActivityTaskManager.getInstance().putActivity("LoginByPhoneActivity", this);
        model = new LoginByPhoneModel();
        model.setInternetDataListener(this);
        // Requests the regex at startup. onDataSuccess handles only LOGIN_BY_PHONE, so results of
        // any other type are ignored there.
        model.getRegEx();
    }

    private void initProgress() {
        mProgressDlg = new ProgressDialog(this);
        mProgressDlg.setMessage("登录中");
        mProgressDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The spinner cannot be cancelled, so it stays up until onDataSuccess dismisses it.
        mProgressDlg.setCancelable(false);
    }

    private void setListener() {
        loginByPhoneEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The view bound from request_checkcode opens PrivacyActivity when tapped.
        btnPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginByPhoneActivity.this,PrivacyActivity.class);
                LoginByPhoneActivity.this.startActivity(intent);
            }
        });
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Editable editable = loginByPhoneEdt.getText();
                    // The trimmed input must be exactly 11 characters long and pass
                    // isChinaPhoneLegal, so surrounding spaces do not count. The accepted number
                    // is kept in mobilePhone so it can be passed to LoginPhoneMsgActivity later.
                    if (editable.toString().trim().length() == 11&&CheckTelephoneUtil.isChinaPhoneLegal(editable.toString().trim())){
                        mobilePhone = editable.toString().trim();
                        model.loginByPhone(mobilePhone);
                        mProgressDlg.show();
                    }else {
                        ToastUtil.showToast("手机号不合法，请重新输入！");
                    }
            }
        });
    }
    /**
     * Reads "im_token" from the cache, so it must be called after the token has been stored. A
     * missing token skips the connection.
     */
    public void onLoginClick(){
        String token = mCache.getAsString("im_token");
        if (token != null) {
            RongIM.connect(token, RongImContext.getInstance().getConnectCallback());
        }
    }

    @Override
    public void onDataSuccess(Object object, int handlerDataType) {
        if (handlerDataType == LOGIN_BY_PHONE){
            mProgressDlg.dismiss();
            LoginByPhoneBean loginByPhoneBean = (LoginByPhoneBean) object;
            // Treated as a full login only when success is 1 and an id came back. The "user" key
            // stores the session token.
            if (loginByPhoneBean != null && loginByPhoneBean.getSuccess() == 1 && loginByPhoneBean.getId() != null ){
                mCache.put("user", loginByPhoneBean.getToken());
                mCache.put("user_id", loginByPhoneBean.getId());
                mCache.put("user_avatar", loginByPhoneBean.getAvatar());
                mCache.put("user_name", loginByPhoneBean.getName());
                mCache.put("im_token", loginByPhoneBean.getRCloudToken());
                mCache.put("user_phone", loginByPhoneBean.getMobilePhone());
                mCache.put("cancerSon", loginByPhoneBean.getCancer());
                onLoginClick();
                ActivityUtil.startActivity(this, MainActivity.class, true);
            }else if (loginByPhoneBean != null && loginByPhoneBean.getSuccess() == 1 && loginByPhoneBean.getId() == null){
                ToastUtil.showToast(loginByPhoneBean.getMsg());
                ActivityUtil.startActivityWithData(this, LoginPhoneMsgActivity.class, "mobile_phone", mobilePhone, false);
            } else {
                ToastUtil.showToast("登录失败");
            }
        }
    }
}
