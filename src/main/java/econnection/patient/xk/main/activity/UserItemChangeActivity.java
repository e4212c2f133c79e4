/*
 * Lets the user edit one text field of their profile, chosen by the "item_code" extra, and sends
 * the change to the server. onCreate gets the ACache handle, binds the views and the button
 * listener, then reads the code and fills the title and edit box from "item_data". Pressing the
 * button builds a bean holding only the edited field. postMessageData adds the cached "user" token
 * and posts it as JSON, and the screen closes once a body comes back that passes verifyToken.
 */
package econnection.patient.xk.main.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import econnection.patient.xk.R;
import econnection.patient.xk.bean.UserMessageBean;
import econnection.patient.xk.constant.Constant;
import econnection.patient.xk.interfaces.IPostRetrofit;
import econnection.patient.xk.main.base.BaseActivity;
import econnection.patient.xk.utils.ACache;
import econnection.patient.xk.utils.ActivityTaskManager;
import econnection.patient.xk.utils.RetrofitUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserItemChangeActivity extends BaseActivity {

    private Toolbar mToolbar;
    private TextView mToolbarTv;

    private EditText mEdt;
    private Button mBtn;

    private ACache mCache;
    /**
     * Codes 1 to 4 must match the numbers UserMessageActivity puts in "item_code", from its own
     * copies of these constants.
     */
    private int mCode;
    private final int ITEM_NAME = 1;
    private final int ITEM_WORK = 2;
    private final int ITEM_PHONE = 3;
    private final int ITEM_AREA = 4;

    @Override
    protected int getContentView() {
        return R.layout.activity_user_item_change;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setData writes into the title and edit views, so it runs after initView; the click
        // listener reads mCode only when tapped, so it can be attached first.
        init();
        initView();
        setClick();
        setData();
    }

    private void init() {
        mCache = ACache.get(this);
        // Registers this instance with ActivityTaskManager under the key "UserAvatarActivity".
        ActivityTaskManager.getInstance().putActivity("UserAvatarActivity",this);
    }

    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.main_toolBar);
        mToolbarTv = (TextView) findViewById(R.id.main_toolBar_title);
        mEdt = (EditText) findViewById(R.id.change_item_edt);
        mBtn = (Button) findViewById(R.id.change_item_btn);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void setClick(){
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeItem(mCode);
            }
        });
    }

    private void setData() {
        // A missing extra yields 0, which matches no case in initItem or changeItem, so the title
        // and edit box keep their layout defaults and the button does nothing.
        mCode = getIntent().getIntExtra("item_code", 0);
        initItem(mCode);
    }

    /**
     * Every case puts the value passed in "item_data" into the edit box; only the toolbar title
     * differs, e.g. code 3 shows the emergency contact phone title.
     */
    private void initItem(int code) {
        switch (code) {
            case ITEM_NAME:
                mToolbarTv.setText("修改姓名");
                mEdt.setText(getIntent().getStringExtra("item_data"));
                break;
            case ITEM_WORK:
                mToolbarTv.setText("修改职业");
                mEdt.setText(getIntent().getStringExtra("item_data"));
                break;
            case ITEM_PHONE:
                mToolbarTv.setText("修改紧急联系电话");
                mEdt.setText(getIntent().getStringExtra("item_data"));
                break;
            case ITEM_AREA:
                mToolbarTv.setText("修改地区");
                mEdt.setText(getIntent().getStringExtra("item_data"));
                break;
        }
    }

    /**
     * Each case sends a new bean with exactly one setter called, so every other field keeps a
     * fresh UserMessageBean's default; the text goes as typed, empty input included.
     */
    private void changeItem(int code) {
        switch (code) {
            case ITEM_NAME:
                UserMessageBean name = new UserMessageBean();
                name.setName(mEdt.getText().toString());
                postMessageData(name);
                // Only the name is mirrored into the local cache, under "user_name", and this
                // happens as soon as the request is queued, before any answer arrives.
                mCache.put("user_name",mEdt.getText().toString());
                break;
            case ITEM_WORK:
                UserMessageBean work = new UserMessageBean();
                work.setOccupation(mEdt.getText().toString());
                postMessageData(work);
                break;
            case ITEM_PHONE:
                UserMessageBean phone = new UserMessageBean();
                phone.setEmergencyPhone(mEdt.getText().toString());
                postMessageData(phone);
                break;
            case ITEM_AREA:
                UserMessageBean area = new UserMessageBean();
                area.setLocation(mEdt.getText().toString());
                postMessageData(area);
                break;
        }
    }

    private void postMessageData(UserMessageBean bean) {
        // The token comes from the cache entry "user"; UserMessageActivity uses the same
        // "patientUserInfo" call with a token-only bean to load the profile.
        bean.setToken(mCache.getAsString("user"));
        Gson gson = new Gson();
        String content = gson.toJson(bean);
        Call<UserMessageBean> call = RetrofitUtil
                .createRetrofit(Constant.BASE_URL_0)
                .create(IPostRetrofit.class)
                .getUserMessage("patientUserInfo", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content));

        call.enqueue(new Callback<UserMessageBean>() {
            @Override
            public void onResponse(Call<UserMessageBean> call, Response<UserMessageBean> response) {
                // The screen closes only when the body is present and verifyToken accepts its
                // success value; any other response leaves it open with no message.
                if (RetrofitUtil.bodyIsNotNull(response) && RetrofitUtil.verifyToken(UserItemChangeActivity.this, response.body().getSuccess())) {
                    finish();
                }
            }

            @Override
            public void onFailure(Call<UserMessageBean> call, Throwable t) {
                // A failed call is only logged, so the screen stays open and the button can be
                // pressed again.
                Log.v("hz", "失败" + t);
            }
        });
    }

}
