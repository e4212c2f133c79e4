/*
 * Collects the profile details a newly verified user still lacks (name, sex and birthday) and
 * submits them before entering the main screen. onCreate wires the views, the birthday picker and
 * the click handlers. The sex radio group and the picker callback keep mSex and mBirthday current,
 * and the submit button turns them into a UserMessageBean via postData, which postMessageData
 * sends as JSON. The login token and IM token arrive as the intent extras "user" and "im_token"
 * and are written to the cache only after a successful reply. After that, onLoginClick connects
 * the IM client and replaces this screen with MainActivity.
 */
package econnection.patient.xk.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;

import econnection.patient.chat.RongImContext;
import econnection.patient.xk.R;
import econnection.patient.xk.bean.UserMessageBean;
import econnection.patient.xk.constant.Constant;
import econnection.patient.xk.interfaces.IPostRetrofit;
import econnection.patient.xk.utils.ACache;
import econnection.patient.xk.utils.ActivityTaskManager;
import econnection.patient.xk.utils.RetrofitUtil;
import econnection.patient.xk.utils.TimeUtil;
import econnection.patient.xk.utils.ToastUtil;
import econnection.patient.xk.widget.CustomDatePicker;

import io.rong.imkit.RongIM;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 登录补充个人信息Activity
 */
public class LoginMessageActivity extends AppCompatActivity {

    private Button mPassBtn;
    private RadioGroup mSexGroup;
    private Integer mId;
    private EditText mNameEdt;
    /**
     * Sex label sent to the server; it keeps this default until the radio group reports a change,
     * so a user who never touches the group submits it.
     */
    private String mSex = "男";
    /**
     * Birthday as "yyyy-MM-dd", filled only by the picker callback; empty means no date has been
     * chosen yet, and that blocks submission.
     */
    private String mBirthday = "";
    private TextView mBirthdayTv;
    private LinearLayout mBirthdayLin;
    private CustomDatePicker mDatePicker;
    private ACache mCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_message);
        init();
        initView();
        initDatePicker();
        setClick();
    }

    private void init() {
        // Registers this activity under a fixed key with ActivityTaskManager so other screens can
        // find it by that key.
        ActivityTaskManager.getInstance().putActivity("LoginMessageActivity", this);
    }

    private void initView() {
        mCache = ACache.get(this);
        mSexGroup = (RadioGroup) findViewById(R.id.login_message_sex_btn);
        mPassBtn = (Button) findViewById(R.id.login_password_btn);
        mNameEdt = (EditText) findViewById(R.id.login_user_name_edt);
        mBirthdayTv = (TextView) findViewById(R.id.login_message_birthday_tv);
        mBirthdayLin = (LinearLayout) findViewById(R.id.login_message_birthday_lin);
    }

    private void setClick() {
        mPassBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService.onEvent(LoginMessageActivity.this, "P_login_submitInfo", "P-登录页-提交信息按钮");
                try {
                    // All three must be non-empty; mBirthday is checked as well as the label
                    // because it is the value postData parses into a timestamp.
                    if (mNameEdt.getText().toString().equals("") || mBirthdayTv.getText().toString().equals("") || mBirthday.equals("")) {
                        ToastUtil.showToast(LoginMessageActivity.this, "请输入完整数据");
                    } else {
                        // postData can throw ParseException while converting the birthday; the
                        // catch below only prints it, so in that case nothing is sent and no
                        // message is shown.
                        postMessageData(postData());
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });

        mSexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the newly checked button and copies its visible text into mSex, so the
                // label text itself is what gets submitted.
                mId = group.getCheckedRadioButtonId();
                RadioButton sexBtn = (RadioButton) findViewById(mId);
                mSex = sexBtn.getText().toString();

            }
        });

        mBirthdayLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                String s = "1960-01-01";
                // Opens the picker preset to 1960-01-01 every time, whatever birthday was chosen
                // before.
                mDatePicker.show(s);
            }
        });

    }

    private void postMessageData(UserMessageBean bean) {
        // Replaces the token postData took from the cache with the one passed in by the login
        // screen.
        bean.setToken(getIntent().getStringExtra("user"));
        Gson gson = new Gson();
        String s = gson.toJson(bean);
        IPostRetrofit retrofit = RetrofitUtil.createRetrofit(Constant.BASE_URL_0).create(IPostRetrofit.class);
        retrofit.getUserMessage("patientUserInfo", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), s))
                .enqueue(new Callback<UserMessageBean>() {
                    @Override
                    public void onResponse(Call<UserMessageBean> call, Response<UserMessageBean> response) {
                        // Cache writes and navigation happen only when the body is present and
                        // verifyToken accepts the success flag; otherwise the user stays on this
                        // form.
                        if (RetrofitUtil.bodyIsNotNull(response)) {
                            if (RetrofitUtil.verifyToken(LoginMessageActivity.this, response.body().getSuccess())) {
                                mCache.put("user", getIntent().getStringExtra("user"));
                                mCache.put("user_avatar",response.body().getAvatar());
                                mCache.put("user_name", response.body().getName());
                                // im_token must be cached before onLoginClick, which reads it back
                                // from the cache to connect.
                                mCache.put("im_token", getIntent().getStringExtra("im_token"));
                                onLoginClick();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<UserMessageBean> call, Throwable t) {
                        // A network failure is only logged, and the form stays open for another
                        // attempt.
                        Log.v("hz", "失败" + t);
                    }
                });
    }

    private UserMessageBean postData() throws ParseException {
        UserMessageBean bean = new UserMessageBean();
        // Set from the cache here, but postMessageData overwrites it before sending.
        bean.setToken(mCache.getAsString("user"));
        bean.setName(mNameEdt.getText().toString());
        bean.setSex(mSex);
        // Converts the "yyyy-MM-dd" string via TimeUtil; a string it cannot parse raises
        // ParseException back to the click handler.
        bean.setBirthdayTimestamp(TimeUtil.dateToStamp(mBirthday));
        // The name is cached as soon as the bean is built, before the server has answered.
        mCache.put("user_name", mNameEdt.getText().toString());
        return bean;
    }

    /**
     * 连接融云服务器
     */
    public void onLoginClick() {

        // The IM connection is attempted only if a token was cached.
        String token = mCache.getAsString("im_token");
        if (token != null) {
            RongIM.connect(token, RongImContext.getInstance().getConnectCallback());
        }

        // MainActivity opens whether or not the connect ran, and this activity finishes so that
        // Back does not return to the form.
        startActivity(new Intent(LoginMessageActivity.this, MainActivity.class));
        LoginMessageActivity.this.finish();
    }

    //选择出生年月日
    private void initDatePicker() {
        // The picker is given a range from this fixed start to the current minute.
        String beginTime = "1900-01-01 00:00";

        //当前日期
        String nowTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());

        //选择回调
        mDatePicker = new CustomDatePicker(this,new CustomDatePicker.ResultHandler(){

            @Override
            public void handle(String time) {
                // Keeps the part before the first space, e.g. "1985-06-15 00:00" becomes
                // "1985-06-15", for both the label and the value that is sent.
                mBirthdayTv.setText(time.split(" ")[0]);
                mBirthday = time.split(" ")[0];
            }
        },beginTime,nowTime);

        mDatePicker.showSpecificTime(false);
        mDatePicker.setIsLoop(true);
    }

}
