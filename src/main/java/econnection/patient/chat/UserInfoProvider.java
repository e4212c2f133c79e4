/*
 * Looks up a chat user's name and avatar over the network and pushes the result into RongIM's
 * user-info cache. getUserInfo drops empty IDs, then getUserData posts a JSON body, built from a
 * TokenBean carrying the cached "user" token and the requested ID, to the "getUserById" endpoint
 * with an asynchronous Retrofit call. Nothing is returned to the caller, and results appear only
 * through refreshUserInfoCache.
 */
package econnection.patient.chat;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import econnection.patient.xk.bean.TokenBean;
import econnection.patient.xk.bean.UserInfoBean;
import econnection.patient.xk.constant.Constant;
import econnection.patient.xk.interfaces.IPostRetrofit;
import econnection.patient.xk.main.application.SettingApplication;
import econnection.patient.xk.utils.ACache;
import econnection.patient.xk.utils.RetrofitUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * <p>获取用户信息 显示头像</p>
 */

public class UserInfoProvider {
    private static UserInfoProvider customUserProvider;
    /**
     * Initialised when the class loads, from the application instance, so
     * SettingApplication.getInstances() must already be usable by the time this class is first
     * touched.
     */
    private static ACache mCache = ACache.get(SettingApplication.getInstances());

    public static synchronized UserInfoProvider getInstance() {
        // Creates and stores a new instance on every call; instances hold no state of their own,
        // so each behaves the same.
        customUserProvider = new UserInfoProvider();
        return customUserProvider;
    }

    /**
     * @method /获取用户信息方法
     */
    public void getUserInfo(String userId) {
        // TextUtils.isEmpty treats null and "" alike, so both return without a request.
        if (!TextUtils.isEmpty(userId)) {
            getUserData(userId);
        } else {
            return;
        }
    }

    /**
     * 访问网络获取用户信息
     *
     * @param userId 传入的用户id
     */
    public void getUserData(final String userId) {
        String token = mCache.getAsString("user");
        TokenBean tokenBean = new TokenBean(token);
        tokenBean.setId(userId);
        Gson gson = new Gson();
        String json = gson.toJson(tokenBean);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // A new Retrofit client and service proxy are built for each request.
        IPostRetrofit iPostRetrofit = RetrofitUtil.createRetrofit(Constant.BASE_URL_0).create(IPostRetrofit.class);
        Call<UserInfoBean> userInfoBeanCall = iPostRetrofit.getUserInfoData("getUserById", requestBody);
        userInfoBeanCall.enqueue(new Callback<UserInfoBean>() {
            @Override
            public void onResponse(Call<UserInfoBean> call, Response<UserInfoBean> response) {
                // The cache is refreshed only when a body exists, success equals 1 and avatar is
                // non-null; a user without an avatar is never written even if a name is present,
                // and failures are only logged.
                if (response.body() != null) {
                    Log.v("hz", "访问网络成功" + response.body().getSuccess());
                    if (response.body().getSuccess() == 1) {
                        String name = response.body().getName();
                        if (response.body().getAvatar() != null) {
                            Uri uri = Uri.parse(response.body().getAvatar());
                            // userId comes from the enclosing call, so the entry is keyed by the
                            // requested ID, not by anything in the response.
                            UserInfo userInfo = new UserInfo(userId, name, uri);
                            RongIM.getInstance().refreshUserInfoCache(userInfo);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<UserInfoBean> call, Throwable t) {
                Log.v("hz", "失败" + t);

            }
        });
    }

}
