/*
 * Shows the signed-in user's profile and lets each row be changed, either here or through another
 * screen. getMessageData posts the cached token, stores the returned bean in mData and, through
 * the handler's message 1, has setView copy it into the rows. Birthday, sex and marriage are
 * edited here and sent by postMessageData as the whole of mData; name, work, phone and area go to
 * UserItemChangeActivity. The cancer type comes back from CancerSelectActivity as a result. The
 * profile is fetched on create, one second after a restart, and on each UpdateMessageEvent or
 * IdVerifyEvent.
 */
package econnection.patient.xk.main.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import econnection.patient.bbs.event.IdVerifyEvent;
import econnection.patient.xk.R;
import econnection.patient.xk.bean.UpdateMessageEvent;
import econnection.patient.xk.bean.UserMessageBean;
import econnection.patient.xk.constant.Constant;
import econnection.patient.xk.interfaces.IPostRetrofit;
import econnection.patient.xk.main.base.BaseActivity;
import econnection.patient.xk.utils.ACache;
import econnection.patient.xk.utils.ActivityTaskManager;
import econnection.patient.xk.utils.ActivityUtil;
import econnection.patient.xk.utils.RetrofitUtil;
import econnection.patient.xk.utils.TimeUtil;
import econnection.patient.xk.utils.ToastUtil;
import econnection.patient.xk.widget.CustomDatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener itself so every row shares one onClick that branches on the
 * clicked view's id.
 */
public class UserMessageActivity extends BaseActivity implements View.OnClickListener {
    private ACache mCache;

    //数据bean
    // Empty until the profile fetch answers, so a row used before then, or after a failed fetch,
    // posts only its own field, as UserItemChangeActivity does.
    private UserMessageBean mData = new UserMessageBean();

    private SimpleDraweeView mAvatarIv;
    private TextView mAreaTv, mBirthdayTv, mNameTv, mSexTv, mPhoneTv, mMarryTv, mWorkTv, mCancerTv, tvVerified;
    private RelativeLayout mAvatarRel, mAreaRel, mBirthdayRel, mNameRel, mSexRel, mPhoneRel, mMarryRel, mWorkRel, mCancerRel, mNameVerify, mAddrRel;

    //选择器
    private CustomDatePicker mDatePicker;

    /**
     * Same codes as in UserItemChangeActivity; onClick passes them in "item_code".
     */
    private final int ITEM_NAME = 1;
    private final int ITEM_WORK = 2;
    private final int ITEM_PHONE = 3;
    private final int ITEM_AREA = 4;

    @Override
    protected int getContentView() {
        return R.layout.activity_user_message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initView();
        initDatePicker();
        setClick();
        // setData comes last, so the first fetch starts only after every view that setView writes
        // into is bound.
        setData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The refetch waits 1000 ms, so for about a second after coming back from an edit screen
        // the rows still show the old values.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //修改职业后更新数据
                setData();
            }
        },1000);

    }

    private void init() {
        mCache = ACache.get(this);
        ActivityTaskManager.getInstance().putActivity("UserMessageActivity",this);
        // Paired with unregister in onDestroy; both @Subscribe methods depend on this registration
        // to receive events.
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread and refetches the whole profile, so any UpdateMessageEvent refreshes
     * every row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdate(UpdateMessageEvent updateMessageEvent) {
        getMessageData();
    }

    private void initView() {
        mAvatarIv = (SimpleDraweeView) findViewById(R.id.user_avatar_iv);

        mAreaTv = (TextView) findViewById(R.id.user_area_tv);
        mBirthdayTv = (TextView) findViewById(R.id.user_birthday_tv);
        mNameTv = (TextView) findViewById(R.id.user_name_tv);
        mSexTv = (TextView) findViewById(R.id.user_sex_tv);
        mPhoneTv = (TextView) findViewById(R.id.user_phone_tv);
        mMarryTv = (TextView) findViewById(R.id.user_marry_tv);
        mWorkTv = (TextView) findViewById(R.id.user_work_tv);
        mCancerTv = (TextView) findViewById(R.id.user_cancer_tv);
        tvVerified = (TextView) findViewById(R.id.tvVerified);

        mAvatarRel = (RelativeLayout) findViewById(R.id.user_avatar_rel);
        mAreaRel = (RelativeLayout) findViewById(R.id.user_area_rel);
        mBirthdayRel = (RelativeLayout) findViewById(R.id.user_birthday_rel);
        mNameRel = (RelativeLayout) findViewById(R.id.user_name_rel);
        mSexRel = (RelativeLayout) findViewById(R.id.user_sex_rel);
        mPhoneRel = (RelativeLayout) findViewById(R.id.user_phone_rel);
        mMarryRel = (RelativeLayout) findViewById(R.id.user_marry_rel);
        mWorkRel = (RelativeLayout) findViewById(R.id.user_work_rel);
        mCancerRel = (RelativeLayout) findViewById(R.id.user_cancer_rel);
        mNameVerify = (RelativeLayout) findViewById(R.id.user_name_verify);
        mAddrRel = (RelativeLayout) findViewById(R.id.user_address_rel);
    }

    private void setClick() {
        mAvatarRel.setOnClickListener(this);
        mAreaRel.setOnClickListener(this);
        mBirthdayRel.setOnClickListener(this);
        mNameRel.setOnClickListener(this);
        mSexRel.setOnClickListener(this);
        mPhoneRel.setOnClickListener(this);
        mMarryRel.setOnClickListener(this);
        mWorkRel.setOnClickListener(this);
        mCancerRel.setOnClickListener(this);
        mAddrRel.setOnClickListener(this);
        mNameVerify.setOnClickListener(this);
    }

    private void setData() {
        getMessageData();
    }

    /**
     * Created with the no-argument constructor while the activity is being built on the main
     * thread, so it runs on the main looper; only message 1, sent after a successful fetch, is
     * acted on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                setView();
            }
        }
    };

    private void setView() {
        // Verification state maps 1 to in review, -1 to failed and 2 to verified; any other value,
        // 0 included, shows not verified.
        if (mData.getIsIdVerified() == 1) {

            tvVerified.setText("认证中");
        } else if (mData.getIsIdVerified() == -1) {
            tvVerified.setText("认证失败");
        } else if (mData.getIsIdVerified() == 2) {
            tvVerified.setText("已认证");
        } else {
            tvVerified.setText("未认证");
        }
        mWorkTv.setText(mData.getOccupation());
        mMarryTv.setText(mData.getMarital());
        mAreaTv.setText(mData.getLocation());
        mNameTv.setText(mData.getName());
        mSexTv.setText(mData.getSex());
        mPhoneTv.setText(mData.getEmergencyPhone());
        // The birthday row is drawn from the timestamp, not the birthday string, so
        // TimeUtil.StampToDate decides its format.
        mBirthdayTv.setText(TimeUtil.StampToDate(mData.getBirthdayTimestamp()));
        mCancerTv.setText(mData.getCancer());
        // The avatar is loaded only for a non-empty address; an empty one leaves whatever image
        // the view already shows.
        if (!mData.getAvatar().equals("")) {
            mAvatarIv.setImageURI(mData.getAvatar());
        }
    }

    private void getMessageData() {
        // A bean carrying only the token serves as the fetch request; postMessageData sends filled
        // beans through the same call.
        UserMessageBean bean = new UserMessageBean();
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
                if (RetrofitUtil.bodyIsNotNull(response) && RetrofitUtil.verifyToken(UserMessageActivity.this, response.body().getSuccess())) {
                    // The whole bean is replaced, so any change held only in mData, such as a
                    // newly picked cancer type, gives way to the server's copy.
                    mData = response.body();
                    handler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onFailure(Call<UserMessageBean> call, Throwable t) {
                Log.v("hz", "失败" + t);
            }
        });
    }

    private void initDatePicker() {
        //获取当前时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = sdf.format(new Date());

        mDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                //设置生日
                mBirthdayTv.setText(time.split(" ")[0]);
                // The result is split on the space and the date part kept, e.g. "1990-05-12 00:00"
                // becomes "1990-05-12".
                String birthday = time.split(" ")[0];
                mData.setBirthday(birthday);
                // If dateToStamp throws ParseException, the old timestamp stays in mData while the
                // new birthday string is still posted.
                try {
                    mData.setBirthdayTimestamp(TimeUtil.dateToStamp(birthday));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The whole of mData is posted, so every field fetched earlier is sent back along
                // with the new birthday.
                postMessageData(mData);
            }
        }, "1900-01-01 00:00", now);
        //不显示时和分
        mDatePicker.showSpecificTime(false);
        //不允许循环滚动
        mDatePicker.setIsLoop(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_avatar_rel:
                //修改头像
                startActivity(new Intent(this, UserAvatarActivity.class));
                break;
            case R.id.user_area_rel:
                //修改地区
                Intent area = new Intent(this, UserItemChangeActivity.class);
                area.putExtra("item_code", ITEM_AREA);
                area.putExtra("item_data", mData.getLocation());
                startActivity(area);
                break;
            case R.id.user_birthday_rel:
                //修改生日
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String now = sdf.format(new Date());
                // Opens the picker at today's date, formatted without a time part.
                mDatePicker.show(now);
                break;
            case R.id.user_name_rel:
                //修改姓名
                Intent name = new Intent(this, UserItemChangeActivity.class);
                name.putExtra("item_code", ITEM_NAME);
                name.putExtra("item_data", mData.getName());
                startActivity(name);
                break;
            case R.id.user_sex_rel:
                //修改性别
                showSexDialog("修改性别");
                break;
            case R.id.user_phone_rel:
                //修改电话
                Intent phone = new Intent(this, UserItemChangeActivity.class);
                phone.putExtra("item_code", ITEM_PHONE);
                phone.putExtra("item_data", mData.getEmergencyPhone());
                startActivity(phone);
                break;
            case R.id.user_marry_rel:
                //修改婚姻
                showMerryDialog("修改婚姻状态");
                break;
            case R.id.user_work_rel:
                //修改职业
                Intent work = new Intent(this, UserItemChangeActivity.class);
                work.putExtra("item_code", ITEM_WORK);
                work.putExtra("item_data", mData.getOccupation());
                startActivity(work);
                break;
            case R.id.user_cancer_rel:
                //病症选择
                Intent cancer = new Intent(this, CancerSelectActivity.class);
                cancer.putExtra("type", "main");
                // Request code 2 is the one onActivityResult checks to pick up the chosen cancer
                // type.
                startActivityForResult(cancer, 2);
                break;
            case R.id.user_name_verify:
                startActivity(new Intent(this, IdentifierActivity.class));
                break;

            case R.id.user_address_rel:
                ActivityUtil.startActivity(this, AddressListActivity.class, false);
                break;

        }
    }

    /**
     * Holds the item index picked in the sex dialog; showSexDialog resets it to 0 each time it
     * opens.
     */
    int sexChoice;

    private void showSexDialog(String s) {
        sexChoice = 0;
        final String[] items = {"男", "女"};
        int defaultChoice = 0;
        // Any text other than 男 (male), including the empty text before the first fetch,
        // preselects the second item.
        if (!mSexTv.getText().toString().equals("男")) {
            defaultChoice = 1;
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(s);
        // Tapping any item, even the one already checked, updates mData and the row, posts the
        // full bean and closes the dialog.
        dialog.setSingleChoiceItems(items, defaultChoice, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                sexChoice = which;
                if (sexChoice == 0) {
                    mData.setSex("男");
                    mSexTv.setText("男");
                } else {
                    mData.setSex("女");
                    mSexTv.setText("女");
                }
                postMessageData(mData);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Same role as sexChoice, for the marriage dialog.
     */
    int merryChoice;

    private void showMerryDialog(String s) {
        merryChoice = 0;
        final String[] items = {"未婚", "已婚"};
        int defaultChoice = 0;
        // Only an exact 未婚 (unmarried) preselects the first item; anything else, empty text
        // included, preselects 已婚 (married).
        if (!mMarryTv.getText().toString().equals("未婚")) {
            defaultChoice = 1;
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(s);
        dialog.setSingleChoiceItems(items, defaultChoice, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                merryChoice = which;
                if (merryChoice == 0) {
                    mData.setMarital("未婚");
                    mMarryTv.setText("未婚");
                } else {
                    mData.setMarital("已婚");
                    mMarryTv.setText("已婚");
                }
                postMessageData(mData);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read only for RESULT_OK on request code 2; the new cancer type is shown and kept
        // in mData, so it is sent with the next postMessageData from this screen unless a refetch
        // replaces mData first.
        if (resultCode == RESULT_OK && requestCode == 2) {
            String cancer = data.getStringExtra("cancer");
            Log.i("hz", "更新病种:" + cancer);
            mData.setCancer(cancer);
            mCancerTv.setText(cancer);
        }
    }

    private void postMessageData(UserMessageBean bean) {
        // Every caller here passes mData, so the token set on the bean also stays in mData
        // afterwards.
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
                if (RetrofitUtil.bodyIsNotNull(response) && RetrofitUtil.verifyToken(UserMessageActivity.this, response.body().getSuccess())) {
                    // Success only shows a toast; nothing is refetched, so the rows keep the
                    // values set locally.
                    ToastUtil.showToast(UserMessageActivity.this, "修改成功");
                }
            }

            @Override
            public void onFailure(Call<UserMessageBean> call, Throwable t) {
                Log.v("hz", "失败" + t);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here keeps EventBus from delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIdEvent(IdVerifyEvent event) {
        getMessageData();
    }

}
