/*
 * Sends friend-management and user-lookup requests about one doctor to BASE_URL_0. Each request
 * wraps the token cached under "user" and the doctor id in TokenBean JSON. Adding or removing a
 * friend shows a toast and asks ActivityTaskManager to remove "DoctorCenterActivity". The user
 * lookup reports through the listener instead, tagged SEND_MESSAGE or NO_SEND_MESSAGE by the
 * reply's talk flag. Toasts cast mContext to Activity, so the model must be built with an
 * Activity.
 */
package econnection.patient.xk.model;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import econnection.patient.xk.bean.AddressBookBean;
import econnection.patient.xk.bean.ImMessageBean;
import econnection.patient.xk.bean.PersonSearchBean;
import econnection.patient.xk.bean.SuccessBean;
import econnection.patient.xk.bean.TokenBean;
import econnection.patient.xk.constant.Constant;
import econnection.patient.xk.interfaces.IInternetDataListener;
import econnection.patient.xk.interfaces.IPostRetrofit;
import econnection.patient.xk.utils.ACache;
import econnection.patient.xk.utils.ActivityTaskManager;
import econnection.patient.xk.utils.RetrofitUtil;
import econnection.patient.xk.utils.ToastUtil;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 聊天界面的Model层
 */

public class DoctorCenterModel {
    private Context mContext;
    private ACache mCache;
    private IInternetDataListener mListener;
    private List<AddressBookBean.ListBean> mDataList;
    /**
     * Listener codes for sendImMessage. They tell the caller whether the reply allowed talking
     * (talk == 1) or not.
     */
    private final int SEND_MESSAGE = 1;
    private final int NO_SEND_MESSAGE = 2;

    /**
     * The context must be an Activity, because the add and remove callbacks cast it to one when
     * showing toasts.
     */
    public DoctorCenterModel(Context mContext) {
        this.mContext = mContext;
        mCache = ACache.get(mContext);
    }

    /**
     * 添加好友的接口
     */
    public void AddPost(String doctorId) {
        String token = mCache.getAsString("user");
        TokenBean addPostBean = new TokenBean(token);
        // The doctor id travels in the friendId field for addFriend and removeFriend.
        addPostBean.setFriendId(doctorId);
        String addPostJson = new Gson().toJson(addPostBean);
        Retrofit retrofit = RetrofitUtil.createRetrofit(Constant.BASE_URL_0);
        IPostRetrofit iPostRetrofit = retrofit.create(IPostRetrofit.class);
        String reqUrl = "addFriend";
        RequestBody addPostBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), addPostJson);
        Call<SuccessBean> call = iPostRetrofit.postToken(reqUrl, addPostBody);
        call.enqueue(new Callback<SuccessBean>() {
            @Override
            public void onResponse(Call<SuccessBean> call, Response<SuccessBean> response) {
                if (RetrofitUtil.bodyIsNotNull(response)) {
                    // The success toast and the activity removal happen only when the reply body
                    // is present and passes verifyToken.
                    if (RetrofitUtil.verifyToken(mContext, response.body().getSuccess())) {
                        ToastUtil.showToast((Activity) mContext, "发送好友邀请成功");
                        // Removes "DoctorCenterActivity" from the task manager after the
                        // invitation is sent.
                        ActivityTaskManager.getInstance().removeActivity("DoctorCenterActivity");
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
     * 删除好友的接口
     */
    public void deletePost(String doctorId) {
        String token = mCache.getAsString("user");
        TokenBean tokenBean = new TokenBean(token);
        tokenBean.setFriendId(doctorId);
        String userJson = new Gson().toJson(tokenBean);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), userJson);
        Retrofit retrofit = RetrofitUtil.createRetrofit(Constant.BASE_URL_0);
        IPostRetrofit iPostRetrofit = retrofit.create(IPostRetrofit.class);
        String reqUrl = "removeFriend";
        // removeFriend replies in the PersonSearchBean shape; only its success and error fields
        // are read here.
        Call<PersonSearchBean> call = iPostRetrofit.getFriendMessage(reqUrl, requestBody);
        call.enqueue(new Callback<PersonSearchBean>() {
            @Override
            public void onResponse(Call<PersonSearchBean> call, Response<PersonSearchBean> response) {
                if (response.body() != null) {
                    Log.v("hz", "访问网络成功");
                    // Success code 1 shows a success toast and removes "DoctorCenterActivity". Any
                    // other code shows a failure toast and logs the server's error text.
                    if (response.body().getSuccess() == 1) {
                        ToastUtil.showToast((Activity) mContext, "删除成功");
                        ActivityTaskManager.getInstance().removeActivity("DoctorCenterActivity");
                    } else {
                        ToastUtil.showToast((Activity) mContext, "删除失败");
                        Log.v("hz", response.body().getError());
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
     * 进入聊天界面的接口
     */
    public void sendImMessage(String doctorId) {
        String token = mCache.getAsString("user");
        TokenBean tokenBean = new TokenBean(token);
        // getUserById takes the doctor id in the id field, unlike the friend calls, which use
        // friendId.
        tokenBean.setId(doctorId);
        String userJson = new Gson().toJson(tokenBean);
        Retrofit retrofit = RetrofitUtil.createRetrofit(Constant.BASE_URL_0);
        IPostRetrofit iPostRetrofit = retrofit.create(IPostRetrofit.class);
        String reqUrl = "getUserById";
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), userJson);
        Call<ImMessageBean> call = iPostRetrofit.getImMessage(reqUrl, requestBody);
        call.enqueue(new Callback<ImMessageBean>() {
            @Override
            public void onResponse(Call<ImMessageBean> call, Response<ImMessageBean> response) {
                if (response.body() != null) {
                    Log.v("hz", "请求成功" + response.body().getSuccess() + response.body().getError());
                    // Only success code 1 reaches the listener; a null body or any other code is
                    // just logged.
                    if (response.body().getSuccess() == 1) {
                        Log.v("hz", "" + response.body().getTalk());
                        // talk equal to 1 maps to SEND_MESSAGE, and any other value, such as 0,
                        // maps to NO_SEND_MESSAGE. Both pass the whole ImMessageBean.
                        if (response.body().getTalk() == 1) {
                            mListener.onDataSuccess(response.body(), SEND_MESSAGE);
                        } else {
                            mListener.onDataSuccess(response.body(), NO_SEND_MESSAGE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ImMessageBean> call, Throwable t) {
                Log.v("hz", "失败" + t);
            }
        });
    }


    /**
     * Only sendImMessage reports through this listener, so it must be set before that reply
     * arrives.
     */
    public void setInternetDataListener(IInternetDataListener listener) {
        this.mListener = listener;
    }
}
