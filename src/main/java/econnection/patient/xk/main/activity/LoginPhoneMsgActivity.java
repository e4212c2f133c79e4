/*
 * Second step of phone login: it shows where the SMS code went, counts down the code's validity
 * and logs in as soon as six characters are typed. Views are bound with ButterKnife, and network
 * calls go through LoginByPhoneModel, which reports back to onDataSuccess with a tag: MSG_RESULT
 * carries the login reply and RE_SEND_MSG the resend reply. The phone number comes in as the
 * "mobile_phone" extra, and the 60-second timer starts in init and restarts on each resend. A
 * verified reply either sends the user on to LoginMessageActivity to complete their profile, or
 * stores the session, connects the IM client and opens MainActivity.
 */
package econnection.patient.xk.main.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kenny.separatededittext.SeparatedEditText;

import econnection.patient.chat.RongImContext;
import econnection.patient.xk.R;
import econnection.patient.xk.bean.LoginPhoneBean;
import econnection.patient.xk.bean.LoginPhoneResultBean;
import econnection.patient.xk.bean.SuccessBean;
import econnection.patient.xk.interfaces.IInternetDataListener;
import econnection.patient.xk.main.base.BaseActivity;
import econnection.patient.xk.model.LoginByPhoneModel;
import econnection.patient.xk.receiver.MessageContentObserver;
import econnection.patient.xk.utils.ACache;
import econnection.patient.xk.utils.ActivityTaskManager;
import econnection.patient.xk.utils.ActivityUtil;
import econnection.patient.xk.utils.CountDownTimer;
import econnection.patient.xk.utils.ToastUtil;

import io.rong.imkit.RongIM;

public class LoginPhoneMsgActivity extends BaseActivity implements IInternetDataListener {

    public static final int MSG_RECEIVE_CODE =1;
    public static final int MSG_RESULT = 2;
    public static final int RE_SEND_MSG = 3;
    @BindView(R.id.login_msg_input_se)
    SeparatedEditText loginMsgInputSe;
    @BindView(R.id.login_msg_count_tv)
    TextView loginMsgCountTv;
    @BindView(R.id.login_msg_count_ll)
    LinearLayout loginMsgCountLl;
    @BindView(R.id.login_msg_expired_tv)
    TextView loginMsgExpiredTv;
    @BindView(R.id.login_msg_resend_tv)
    TextView loginMsgResendTv;
    @BindView(R.id.login_msg_tip_tv)
    TextView loginMsgTipTv;
    private String mobilePhone;
    private LoginByPhoneModel model;
    private ACache mCache;
    private ProgressDialog mProgressDlg;
    private MessageContentObserver observer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding comes before init because the timer started there writes to the bound countdown
        // views.
        ButterKnife.bind(this);
        init();
        setListener();
        setView();
        initProgress();
    }

    private void initProgress() {
        mProgressDlg = new ProgressDialog(this);
        mProgressDlg.setMessage("登录中");
        mProgressDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDlg.setCancelable(false);
    }

    private void init() {
        mCache = ACache.get(this);
        ActivityTaskManager.getInstance().putActivity("LoginPhoneMsgActivity", this);
        model = new LoginByPhoneModel();
        // Results of the model's requests come back to this activity through
        // IInternetDataListener, so it is registered before any request can be made.
        model.setInternetDataListener(this);
        timer.start();
        mobilePhone = getIntent().getStringExtra("mobile_phone");
    }

    private void setView() {
        // Masks the middle four of eleven digits, e.g. "13800001234" becomes "138****1234"; a
        // string with no run of three, four and four digits is shown unchanged.
        String newPhone = mobilePhone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        loginMsgTipTv.setText("短信验证码已发送到" + newPhone + "手机 请您注意查收");
    }

    private void setListener() {
        loginMsgInputSe.setTextChangedListener(new SeparatedEditText.TextChangedListener() {
            @Override
            public void textCompleted(CharSequence text) {
                //输入满6位验证码后发起登录请求
                if(text.length() == 6) {
                    // Fires only at exactly six characters; the trimmed text becomes the SMS code,
                    // sent with the same user type as the SMS request.
                    LoginPhoneBean bean = new LoginPhoneBean();
                    bean.setMobilePhone(mobilePhone);
                    bean.setSmsCode(text.toString().trim());
                    bean.setType("患者");
                    model.post(bean);
                    // The MSG_RESULT branch of onDataSuccess dismisses this dialog.
                    mProgressDlg.show();
                }
            }

            @Override
            public void textChanged(CharSequence text) {

            }
        });
    }

    /**
     * 连接融云服务器
     */
    public void onLoginClick() {

        // Connects only when a token is cached; it is called after the cache writes in
        // onDataSuccess.
        String token = mCache.getAsString("im_token");
        if (token != null) {
            RongIM.connect(token, RongImContext.getInstance().getConnectCallback());
        }
    }

    @Override
    public void onDataSuccess(Object obj, int tag) {
        // Tags other than the two cases below are ignored.
        switch (tag) {
            case MSG_RESULT:
                LoginPhoneResultBean bean = (LoginPhoneResultBean) obj;
                // A null bean or a success flag other than 1 counts as failed verification.
                if (bean != null && bean.getSuccess() == 1) {

                    //验证用户信息是否完善
                    String name = bean.getName();

                    // Only the name is checked here; a null or empty name means the profile is
                    // incomplete. The tokens then go as extras, and only the id and the phone are
                    // cached.
                    if (name == null || name.equals("")) {
                        Intent intent = new Intent(LoginPhoneMsgActivity.this, LoginMessageActivity.class);
                        intent.putExtra("user", bean.getToken());
                        intent.putExtra("im_token", bean.getrCloudToken());
                        mCache.put("user_id", bean.getId());
                        mCache.put("user_phone", mobilePhone);
                        startActivity(intent);
                    } else {
                        // The full session is cached first because onLoginClick reads im_token
                        // back; the phone stored here comes from the reply, not from the intent.
                        mCache.put("user", bean.getToken());
                        mCache.put("user_id", bean.getId());
                        mCache.put("user_avatar", bean.getAvatar());
                        mCache.put("user_name", bean.getName());
                        mCache.put("im_token", bean.getrCloudToken());
                        mCache.put("user_phone", bean.getMobilePhone());
                        mCache.put("cancerSon",bean.getCancer());
                        onLoginClick();
                        ActivityUtil.startActivity(this,MainActivity.class,true);

                    }

                } else {
                    ToastUtil.showToast("验证失败");
                }

                // Dismissed for both outcomes of a login reply.
                mProgressDlg.dismiss();

                break;

            case RE_SEND_MSG:
                SuccessBean bean1 = (SuccessBean) obj;
                // A resend reply only shows a toast, because onClick has already restarted the
                // timer.
                if (bean1.getSuccess() == 1) {
                    ToastUtil.showToast("发送成功");
                }else {
                    ToastUtil.showToast(bean1.getError());
                }
                break;
        }
    }

    //倒计时
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        // Shows the remaining whole seconds, e.g. 59400 ms left displays "59".
        @Override
        public void onTick(long millisUntilFinished) {
            loginMsgCountTv.setText(millisUntilFinished / 1000 + "");
        }

        @Override
        public void onFinish() {
            // When time runs out, the countdown row is replaced by the expired notice and the
            // resend link.
            loginMsgCountLl.setVisibility(View.GONE);
            loginMsgExpiredTv.setVisibility(View.VISIBLE);
            loginMsgResendTv.setVisibility(View.VISIBLE);
        }
    };

    @OnClick(R.id.login_msg_resend_tv)
    public void onClick() {
        // Resets the countdown views and restarts the 60-second timer before asking the model for
        // a new code; the reply arrives as RE_SEND_MSG.
        loginMsgCountLl.setVisibility(View.VISIBLE);
        loginMsgExpiredTv.setVisibility(View.GONE);
        timer.start();
        model.sendMsg(mobilePhone);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_login_phone_msg;
    }
}
