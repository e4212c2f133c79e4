/*
 * Shows the settings screen: the app version, links to the about, service and help pages, an
 * update check and logout. onCreate wires the views and listeners, and onClick routes each tap.
 * Logout is the only path with several steps: it records an analytics event, signs out of the
 * instant-messaging client, deletes all stored push records through the shared DAO session, then
 * posts the cached token as JSON to the logout endpoint. Only a reply whose success flag is 1
 * resets the cache, closes every activity registered with the task manager and opens the login
 * screen.
 */
package econnection.patient.xk.main.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;

import econnection.patient.greendao.DaoSession;
import econnection.patient.xk.R;
import econnection.patient.xk.autoupdate.CheckUpdateParser;
import econnection.patient.xk.bean.SuccessBean;
import econnection.patient.xk.bean.TokenBean;
import econnection.patient.xk.constant.Constant;
import econnection.patient.xk.interfaces.IPostRetrofit;
import econnection.patient.xk.main.application.SettingApplication;
import econnection.patient.xk.main.base.BaseActivity;
import econnection.patient.xk.utils.ACache;
import econnection.patient.xk.utils.ActivityTaskManager;
import econnection.patient.xk.utils.ActivityUtil;
import econnection.patient.xk.utils.CheckUpdateUtil;
import econnection.patient.xk.utils.RetrofitUtil;
import econnection.patient.xk.utils.ToastUtil;

import io.rong.imkit.RongIM;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Description：设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private Button mLoginOutBtn;
    private RelativeLayout mServiceRel, mAboutRel, mHelpRel,mUpdateRel;
    private TextView mVerTv;
    /**
     * Per-context key-value cache; this screen reads the session token under "user" and checks the
     * "welcome" entry at logout.
     */
    private ACache mCache;
    private DaoSession mDaoSession;//数据库操作对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: views are looked up before setClick and setView use them, and the DAO
        // session is set before a logout tap can reach clearDatabases.
        init();
        initView();
        initDatabase();
        setClick();
        setView();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_setting;
    }

    private void initDatabase() {
        mDaoSession = SettingApplication.getInstances().getDaoSession();
    }

    private void init() {
        mCache = ACache.get(this);
        // Registering under this key is what lets closeAllActivity, called after a successful
        // logout, finish this screen as well.
        ActivityTaskManager.getInstance().putActivity("SettingActivity", this);
    }

    private void initView() {
        mLoginOutBtn = this.findViewById(R.id.setting_login_out_btn);
        mServiceRel = this.findViewById(R.id.setting_service_rel);
        mAboutRel = this.findViewById(R.id.setting_about_rel);
        mHelpRel = this.findViewById(R.id.setting_help_rel);
        mUpdateRel = this.findViewById(R.id.setting_update_rel);
        mVerTv = this.findViewById(R.id.setting_ver_tv);
    }

    public void setClick() {
        mLoginOutBtn.setOnClickListener(this);
        mServiceRel.setOnClickListener(this);
        mAboutRel.setOnClickListener(this);
        mHelpRel.setOnClickListener(this);
        mUpdateRel.setOnClickListener(this);
    }

    private void setView() {
        try {
            mVerTv.setText(getVersionName());
        } catch (Exception e) {
            Log.v("hz", "版本号异常");
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_login_out_btn:
                StatService.onEvent(SettingActivity.this, "P_my_logout","P-我的-设置-注销登录");
                // The messaging sign-out and the push-data wipe happen locally and at once,
                // whatever the server later answers; a failed logout request leaves the user on
                // this screen with both already done.
                RongIM.getInstance().logout();
                clearDatabases();//清除推送消息数据
                logon();//网络访问退出登录
                break;
            case R.id.setting_about_rel:
                ActivityUtil.startActivity(this, AboutActivity.class, false);
                break;
            case R.id.setting_update_rel:
                CheckUpdateUtil.check(this, new CheckUpdateParser());
                break;
            case R.id.setting_service_rel:
                ActivityUtil.startActivity(this, ServiceActivity.class, false);
                break;
            case R.id.setting_help_rel://帮助与说明
                //进入帮助与说明界面
                Intent helpIntent = new Intent(SettingActivity.this, WebActivity.class);
                // The page address is the shared base with a fixed help path appended, passed with
                // a title under the keys "web_url" and "web_title".
                helpIntent.putExtra("web_url", Constant.BASE + "/web/help/p");
                helpIntent.putExtra("web_title", "帮助与说明");
                startActivity(helpIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Description：清除所有推送消息数据
     */
    public void clearDatabases() {
        mDaoSession.getPushDataDao().deleteAll();
    }

    /**
     * Description：访问web端退出登录
     */
    public void logon() {
        //退出登录信息
        TokenBean tokenBean = new TokenBean();
        // The token stored at login under "user"; if it is absent, Gson's default settings leave
        // the token field out of the JSON.
        String oldToken = mCache.getAsString("user");
        tokenBean.setToken(oldToken);
        Gson gson = new Gson();
        String data = gson.toJson(tokenBean);
        //上传json文件
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);
        Retrofit retrofit = RetrofitUtil.createRetrofit(Constant.BASE_URL_0);
        IPostRetrofit postRetrofit = retrofit.create(IPostRetrofit.class);
        // Sends the JSON body to the "logout" action of the shared POST interface; the call runs
        // off the main thread and Retrofit delivers the callbacks back on it.
        Call<SuccessBean> call = postRetrofit.postToken("logout", requestBody);
        call.enqueue(new Callback<SuccessBean>() {

            @Override
            public void onResponse(Call<SuccessBean> call, Response<SuccessBean> response) {
                // A null body (an error status or an empty reply) skips everything, as does any
                // success value other than 1; in both cases nothing is shown to the user.
                if (response.body() != null) {
                    Log.v("hz", "访问网络成功" + response.body().getSuccess() + response.body().getError());
                    if (response.body().getSuccess() == 1) {
                        ToastUtil.showToast(SettingActivity.this, "注销成功");
                        // When a welcome entry exists, the whole cache is wiped and only that
                        // entry is written back, as "true"; without it the cache is left
                        // untouched.
                        if (mCache.getAsString("welcome") != null) {
                            mCache.clear();
                            mCache.put("welcome", "true");
                        }
                        // Registered activities, this one included, are closed before the login
                        // screen is started.
                        ActivityTaskManager.getInstance().closeAllActivity();
                        ActivityUtil.startActivity(SettingActivity.this, LoginActivity.class, true);
                    }
                }

            }

            @Override
            public void onFailure(Call<SuccessBean> call, Throwable t) {
                Log.v("hz", "失败" + t);
            }
        });
    }

    /**
     * Reads versionName from the package info of the running app; flags 0 requests no extra
     * details.
     */
    private String getVersionName() throws Exception {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // getPackageName()是当前应用的包名
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        return packInfo.versionName;
    }

}
