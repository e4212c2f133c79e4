/*
 * Application subclass that runs once per process and sets up app-wide services before any screen
 * starts: a static self-reference, the cache, image loading, the AVOSCloud backend, a greenDAO
 * database, the RongIM client, update checking and analytics. Other code reaches the DAO session,
 * database handle, a pay flag and a phone regex through getInstances(). Push registration is
 * public and not started from onCreate, so it runs only when other code calls setPush(). Its save
 * callback then posts the installation id to the server, but only when a user token is cached.
 */
package econnection.patient.xk.main.application;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.PushService;
import com.avos.avoscloud.SaveCallback;
import com.baidu.mobstat.StatService;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.utils.UpdateUtils;

import econnection.patient.greendao.DaoMaster;
import econnection.patient.greendao.DaoSession;
import econnection.patient.xk.autoupdate.OKHttpUpdateHttpService;
import econnection.patient.xk.bean.SuccessBean;
import econnection.patient.xk.bean.TokenBean;
import econnection.patient.xk.constant.Constant;
import econnection.patient.xk.interfaces.IPostRetrofit;
import econnection.patient.xk.main.activity.MainActivity;
import econnection.patient.xk.utils.ACache;
import econnection.patient.xk.utils.RetrofitUtil;

import io.rong.imkit.RongIM;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SettingApplication extends Application{

    /**
     * Assigned first in onCreate, so getInstances() returns null only if it is read before the
     * Application has been created.
     */
    public static SettingApplication instances;

    private ACache mCache;

    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;
    private SQLiteDatabase db;
    private DaoMaster.DevOpenHelper mHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        // mCache must be set here, before any init step, because postId reads it when the push
        // save completes.
        instances = this;
        mCache = ACache.get(this);
        MultiDex.install(this);
        Fresco.initialize(this);
        init();
        // Until this runs, getDaoSession() and getDb() return null; it runs before setIM so the
        // database is open before the chat client starts.
        setDatabase();
        setIM();
        initAutoUpdate();
        StatService.autoTrace(this);
    }

    private void init(){
        AVOSCloud.initialize(this,"YOUR_APP_ID","YOUR_APP_KEY");
    }

    private void setIM(){
        RongIM.init(this);
    }

    /**
     * On Android O and later, a default notification channel id must exist before pushes can be
     * shown, so it is set before the installation is saved.
     */
    public void setPush(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PushService.setDefaultChannelId(this, "push");
        }
        AVInstallation.getCurrentInstallation().saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                // The id is read and posted whether or not the save reported an AVException.
                String installationId = AVInstallation.getCurrentInstallation().getInstallationId();
                postId(installationId);
            }
        });
        // Incoming pushes with no other target open MainActivity.
        PushService.setDefaultPushCallback(this, MainActivity.class);
    }

    /**
     * 如果获取到了用户登录信息，则将InstaLLationId提交到服务器
     */
    private void postId(String id){
        // Precondition: a token cached under "user"; without it nothing is sent.
        if (mCache.getAsString("user") == null){
            return;
        }
        TokenBean bean = new TokenBean(mCache.getAsString("user"));
        bean.setInstallationId(id);
        String jsonBean = new Gson().toJson(bean);
        Retrofit retrofit = RetrofitUtil.createRetrofit(Constant.BASE_URL_0);
        IPostRetrofit iPostRetrofit = retrofit.create(IPostRetrofit.class);
        Call<SuccessBean> call = iPostRetrofit.postToken("installation",
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonBean));
        // The result is only logged: success 1 means accepted, any other value logs the server
        // error, and a null body logs just the HTTP code.
        call.enqueue(new Callback<SuccessBean>() {
            @Override
            public void onResponse(Call<SuccessBean> call, Response<SuccessBean> response) {
                Log.v("hz", "请求成功" + response.code());
                if (response.body() != null){
                    if (response.body().getSuccess() == 1)
                        Log.v("hz", "设置推送id成功" + response.body().getSuccess());
                    else
                        Log.v("hz", "设置推送id失败" + response.body().getError());
                }

            }

            @Override
            public void onFailure(Call<SuccessBean> call, Throwable t) {
                Log.v("hz", "设置推送id失败" + t);
            }
        });
    }


    private void setDatabase(){
        // getWritableDatabase creates or opens "xk-push-db"; the DaoMaster and every session from
        // it share this one connection.
        mHelper = new DaoMaster.DevOpenHelper(this,"xk-push-db",null);
        db = mHelper.getWritableDatabase();
        // 注意：该数据库连接属于 DaoMaster，所以多个 Session 指的是相同的数据库连接。
        mDaoMaster = new DaoMaster(db);
        mDaoSession = mDaoMaster.newSession();
    }

    public static SettingApplication getInstances(){
        return instances;
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    public SQLiteDatabase getDb() {
        return db;
    }


    /**
     * In-memory flag only: false on each process start and never persisted.
     */
    private boolean isPay;
    public void setIsPay(boolean b){
        isPay = b;
    }
    public boolean getIsPay(){
        return isPay;
    }

    /**
     * Update checks run only on Wi-Fi, use GET, need an explicit call (not auto mode), and send
     * the version code and package name as common parameters; the failure listener does nothing.
     */
    private void initAutoUpdate(){
        XUpdate.get()
                .debug(true)
                .isWifiOnly(true)                    //默认设置只在wifi下检查版本更新
                .isGet(true)                        //默认设置使用get请求检查版本
                .isAutoMode(false)                  //默认设置非自动模式，可根据具体使用配置
                .param("versionCode", UpdateUtils.getVersionCode(this))//设置默认公共请求参数
                .param("appKey", getPackageName())
                .setOnUpdateFailureListener(new OnUpdateFailureListener() { //设置版本更新出错的监听
                    @Override
                    public void onFailure(UpdateError error) {

                    }
                })
                .setIUpdateHttpService(new OKHttpUpdateHttpService())           //这个必须设置！实现网络请求功能。
                .init(this);
    }

    /**
     * Null until setPhoneRegEx is called; kept in memory only.
     */
    private String mPhoneRegEx;

    public String getPhoneRegEx() {
        return mPhoneRegEx;
    }

    public void setPhoneRegEx(String phoneRegEx) {
        mPhoneRegEx = phoneRegEx;
    }
}
