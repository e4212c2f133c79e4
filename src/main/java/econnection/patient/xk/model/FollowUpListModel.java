/*
 * Handles the patient's doctor follow-up list: fetching current doctors, changing a push status
 * and fetching recommended doctors. Each method posts the cached "user" token as JSON; getMyDoc
 * and getRecomDoctor go to BASE_URL_2 and changeStatus goes to BASE_URL_0. Results reach the
 * listener tagged GET_MY_DOC or GET_RECOMM once RetrofitUtil's body and token checks pass.
 * changeStatus delivers nothing itself; when its code is 2 it calls getMyDoc again, so the
 * refreshed list arrives as a GET_MY_DOC result.
 */
package econnection.patient.xk.model;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;

import econnection.patient.xk.bean.FollowUpListBean;
import econnection.patient.xk.bean.PersonSearchBean;
import econnection.patient.xk.bean.SuccessBean;
import econnection.patient.xk.bean.TokenBean;
import econnection.patient.xk.bean.WorkResultBean;
import econnection.patient.xk.constant.Constant;
import econnection.patient.xk.interfaces.IInternetDataListener;
import econnection.patient.xk.interfaces.IPostRetrofit;
import econnection.patient.xk.utils.ACache;
import econnection.patient.xk.utils.RetrofitUtil;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FollowUpListModel {
    private Context mContext;
    private ACache mCache;
    /**
     * Tags sent to the listener with each result; changeStatus has no tag of its own.
     */
    private static final int GET_MY_DOC = 1;
    private static final int GET_RECOMM = 3;
    private IInternetDataListener mListener;

    public FollowUpListModel(Context context) {
        mContext = context;
        mCache = ACache.get(mContext);
    }

    /**
     * describe:获取自己已推送所有效的医生
     */
    public void getMyDoc() {
        //请求token
        TokenBean token = new TokenBean(mCache.getAsString("user"));
        Gson gson = new Gson();
        String json = gson.toJson(token);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        IPostRetrofit iPostRetrofit = RetrofitUtil.createRetrofit(Constant.BASE_URL_2).create(IPostRetrofit.class);
        Call<FollowUpListBean> call = iPostRetrofit.getMyDoc("myDoctor", body);
        call.enqueue(new Callback<FollowUpListBean>() {
            @Override
            public void onResponse(Call<FollowUpListBean> call, Response<FollowUpListBean> response) {
                //校验token验证结果，返回验证后的结果信息
                if (RetrofitUtil.bodyIsNotNull(response) && RetrofitUtil.verifyToken(mContext, response.body().getSuccess())) {
                    // Each item's body is serialized back to a JSON string with fastjson and
                    // stored in place, so the listener receives bodies as text rather than as
                    // objects.
                    List<WorkResultBean> list = response.body().getList();
                    for (int i = 0; i < list.size(); i++) {
                        String json = JSON.toJSONString(list.get(i).getBody());
                        list.get(i).setBody(json);
                    }
                    // The whole FollowUpListBean is delivered, carrying the rewritten list.
                    mListener.onDataSuccess(response.body(), GET_MY_DOC);
                }
            }

            @Override
            public void onFailure(Call<FollowUpListBean> call, Throwable t) {
                Log.v("hz", "推送失败" + t);
            }
        });
    }

    /**
     * describe:改变推送状态
     */
    public void changeStatus(String toUserId, final int code) {
        //请求token
        TokenBean token = new TokenBean(mCache.getAsString("user"));
        // The target's id and the new status travel in the same TokenBean as the user token.
        token.setPushId(toUserId);
        token.setStatus(code);
        Gson gson = new Gson();
        String json = gson.toJson(token);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        IPostRetrofit iPostRetrofit = RetrofitUtil.createRetrofit(Constant.BASE_URL_0).create(IPostRetrofit.class);
        Call<SuccessBean> call = iPostRetrofit.postToken("toDoStatus", body);
        call.enqueue(new Callback<SuccessBean>() {
            @Override
            public void onResponse(Call<SuccessBean> call, Response<SuccessBean> response) {
                //校验token验证结果，返回验证后的结果信息
                if (RetrofitUtil.bodyIsNotNull(response) && RetrofitUtil.verifyToken(mContext, response.body().getSuccess())) {
                    // code is final so the anonymous callback can read it. Only the value 2
                    // triggers a reload through getMyDoc, which issues a fresh request and reports
                    // through mListener.
                    if (code == 2) {
                        getMyDoc();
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
     * describe:获取推荐医生
     */
    public void getRecomDoctor() {
        //请求token
        TokenBean token = new TokenBean(mCache.getAsString("user"));
        Gson gson = new Gson();
        String json = gson.toJson(token);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        IPostRetrofit iPostRetrofit = RetrofitUtil.createRetrofit(Constant.BASE_URL_2).create(IPostRetrofit.class);
        Call<PersonSearchBean> call = iPostRetrofit.findMyDoctor("findMyDoctor", body);
        call.enqueue(new Callback<PersonSearchBean>() {
            @Override
            public void onResponse(Call<PersonSearchBean> call, Response<PersonSearchBean> response) {
                //校验token验证结果，返回验证后的结果信息
                if (RetrofitUtil.bodyIsNotNull(response) && RetrofitUtil.verifyToken(mContext, response.body().getSuccess())) {
                    // Recommended doctors arrive as a PersonSearchBean, the same type
                    // DoctorSearchModel delivers for a single doctor.
                    mListener.onDataSuccess(response.body(), GET_RECOMM);
                }

            }

            @Override
            public void onFailure(Call<PersonSearchBean> call, Throwable t) {
                Log.v("hz", "失败" + t);
            }
        });
    }

    /**
     * describe:设置请求数据的监听
     */
    public void setInternetDataListener(IInternetDataListener listener) {
        // Must be set before any request completes, because every success path calls mListener
        // without a null check.
        mListener = listener;
    }
}
