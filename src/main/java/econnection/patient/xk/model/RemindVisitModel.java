/*
 * Posts the cached user record with a push id to the "getToDo" endpoint under BASE_URL_0 and hands
 * the reply to a listener. The constructor binds the context-scoped cache and takes the DaoSession
 * from the application instance. setInternetDataListener must be called before the asynchronous
 * reply arrives, because onResponse calls mListener without a null check. On success the reply's
 * body field is turned into a JSON string before delivery with code 1; failures are only logged.
 */
package econnection.patient.xk.model;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;

import econnection.patient.greendao.DaoSession;
import econnection.patient.xk.bean.TokenBean;
import econnection.patient.xk.bean.WorkResultBean;
import econnection.patient.xk.constant.Constant;
import econnection.patient.xk.interfaces.IInternetDataListener;
import econnection.patient.xk.interfaces.IPostRetrofit;
import econnection.patient.xk.main.application.SettingApplication;
import econnection.patient.xk.utils.ACache;
import econnection.patient.xk.utils.RetrofitUtil;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 回访提醒数据
 */
public class RemindVisitModel {

    private DaoSession mDaoSession;
    private List<WorkResultBean> mDataList;
    private Context mContext;
    private IInternetDataListener mListener;
    private ACache mCache;
    private WorkResultBean mData;

    public RemindVisitModel(Context context) {
        mContext = context;
        mCache = ACache.get(mContext);
        initDatabase();
    }

    private void initDatabase() {
        // Reads the session held by the application singleton, so this model shares one database
        // session with the rest of the app.
        mDaoSession = SettingApplication.getInstances().getDaoSession();
    }

    /**
     * Runs asynchronously: the method returns at once and the result reaches the listener later
     * through the enqueued callback.
     */
    public void updateWorkList(String push) {
        //先将本地的信息取出放置到bean类里面
        TokenBean tokenBean = new TokenBean(mCache.getAsString("user"));
        // The push id is the only field added on top of what was rebuilt from the cached "user"
        // string.
        tokenBean.setPushId(push);
        //然后将这个bean类通过gson转换成json字符串
        Gson gson = new Gson();
        String json = gson.toJson(tokenBean);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, json);
        Retrofit retrofit = RetrofitUtil.createRetrofit(Constant.BASE_URL_0);
        IPostRetrofit iPostRetrofit = retrofit.create(IPostRetrofit.class);
        Call<WorkResultBean> call = iPostRetrofit.getWorkLResult("getToDo", requestBody);
        call.enqueue(new Callback<WorkResultBean>() {
            @Override
            public void onResponse(Call<WorkResultBean> call, Response<WorkResultBean> response) {
                // The null-body check must come first, since verifyToken dereferences
                // response.body(); if either check fails the listener is never called.
                if (RetrofitUtil.bodyIsNotNull(response)) {
                    if (RetrofitUtil.verifyToken(mContext, response.body().getSuccess())) {
                        //将body内容转换成Json格式的字符串后回调
                        WorkResultBean bean = response.body();
                        // Replaces the body object with its fastjson string on the same bean, so
                        // the response.body() passed next is this changed bean.
                        bean.setBody(JSON.toJSONString(bean.getBody()));
                        mListener.onDataSuccess(response.body(), 1);

                    }
                }
            }

            @Override
            public void onFailure(Call<WorkResultBean> call, Throwable t) {
                // Network or conversion failures are only logged, so the listener gets no callback
                // in that case.
                Log.v("hz","获取推送失败"+t);
            }
        });
    }

    public void setInternetDataListener(IInternetDataListener listener) {
        mListener = listener;
    }
}
