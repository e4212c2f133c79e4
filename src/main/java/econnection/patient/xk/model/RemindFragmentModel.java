package econnection.patient.xk.model;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import econnection.patient.greendao.DaoSession;
import econnection.patient.xk.bean.PersonSearchBean;
import econnection.patient.xk.bean.SuccessBean;
import econnection.patient.xk.bean.TokenBean;
import econnection.patient.xk.bean.WorkResultListBean;
import econnection.patient.xk.constant.Constant;
import econnection.patient.xk.interfaces.IInternetDataListener;
import econnection.patient.xk.interfaces.IPostRetrofit;
import econnection.patient.xk.main.application.SettingApplication;
import econnection.patient.xk.utils.ACache;
import econnection.patient.xk.utils.RetrofitUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RemindFragmentModel {

    private Context mContext;
    private ACache mCache;
    private IInternetDataListener mListener;
    private DaoSession mDaoSession;

    /**
     * Codes passed to onDataSuccess so the listener can tell the to-do list (1) from the doctor
     * result (2).
     */
    private final int UPDATE_DATA = 1;
    private final int GET_DOTOCOR = 2;

    public RemindFragmentModel(Context context) {
        mContext = context;
        mCache = ACache.get(mContext);
        initDatabase();
    }

    /**
     * 初始化数据库
     */
    private void initDatabase() {
        // The session comes from the application singleton, so every instance uses the
        // application's session, not a new one.
        mDaoSession = SettingApplication.getInstances().getDaoSession();
    }

    /**
     * 获取推送数据
     */
    public void getPushData() {
        TokenBean tokenBean = new TokenBean(mCache.getAsString("user"));
        Gson gson = new Gson();
        String json = gson.toJson(tokenBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // The request carries only the token, and the whole WorkResultListBean is forwarded.
        RetrofitUtil.createRetrofit(Constant.BASE_URL_2).create(IPostRetrofit.class).getWorkLResultList("getToDoList", body).enqueue(new Callback<WorkResultListBean>() {

            @Override
            public void onResponse(Call<WorkResultListBean> call, Response<WorkResultListBean> response) {
                if (RetrofitUtil.bodyIsNotNull(response)) {
                    if (RetrofitUtil.verifyToken(mContext, response.body().getSuccess())) {
                        mListener.onDataSuccess(response.body(), UPDATE_DATA);
                    }
                }
            }

            @Override
            public void onFailure(Call<WorkResultListBean> call, Throwable t) {
                Log.v("hz", "推送失败" + t);
            }
        });
    }


    /**
     * 修改推送的状态，状态为 2 时重新获取推送数据
     */
    public void changeStatus(String gid, final int code) {
        TokenBean bean = new TokenBean(mCache.getAsString("user"));
        // gid is sent as pushId and code as status.
        bean.setPushId(gid);
        bean.setStatus(code);
        Gson gson = new Gson();
        String json = gson.toJson(bean);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitUtil.createRetrofit(Constant.BASE_URL_0).create(IPostRetrofit.class).postToken("toDoStatus", requestBody).enqueue(new Callback<SuccessBean>() {
            @Override
            public void onResponse(Call<SuccessBean> call, Response<SuccessBean> response) {
                if (RetrofitUtil.bodyIsNotNull(response)) {
                    if (RetrofitUtil.verifyToken(mContext, response.body().getSuccess())) {
                        // Status 2 starts a fresh getPushData, so the listener later gets
                        // UPDATE_DATA with the reloaded list. Any other status gets no follow-up,
                        // and the caller hears nothing. code is final so the anonymous callback
                        // can read it.
                        if (code == 2) {
                            getPushData();
                        }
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
     * 获取推荐的医生
     */
    public void getRecomDoctor() {

        TokenBean tokenBean = new TokenBean(mCache.getAsString("user"));

        Gson gson = new Gson();
        String json = gson.toJson(tokenBean);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        // Sends the same token-only body as the push request, and the whole PersonSearchBean is
        // forwarded to the listener.
        RetrofitUtil.createRetrofit(Constant.BASE_URL_2).create(IPostRetrofit.class).findMyDoctor("findMyDoctor", body).enqueue(new Callback<PersonSearchBean>() {
            @Override
            public void onResponse(Call<PersonSearchBean> call, Response<PersonSearchBean> response) {
                if (RetrofitUtil.bodyIsNotNull(response)) {
                    if (RetrofitUtil.verifyToken(mContext, response.body().getSuccess())) {
                        mListener.onDataSuccess(response.body(), GET_DOTOCOR);
                    }
                }
            }

            @Override
            public void onFailure(Call<PersonSearchBean> call, Throwable t) {
                Log.v("hz", "失败" + t);
            }
        });
    }

    /**
     * 设置回调监听
     *
     * @param listener
     */
    public void setInternetDataListener(IInternetDataListener listener) {
        mListener = listener;
    }
}
