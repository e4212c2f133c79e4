/*
 * Uploads a filled GeneMessageBean and reports the gid the server returns. setGeneMessage stamps
 * the bean with the cached "user" token, turns the whole bean into JSON with Gson and posts it to
 * the "setGeneOrder" action on BASE_URL_2, using the same getGeneMessage Retrofit method as the
 * fetch. When the response has a body and verifyToken accepts it, only the returned gid goes to
 * the listener, with code 1. Failures are only logged.
 */
package econnection.patient.xk.model;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import econnection.patient.xk.bean.GeneMessageBean;
import econnection.patient.xk.constant.Constant;
import econnection.patient.xk.interfaces.IInternetDataListener;
import econnection.patient.xk.interfaces.IPostRetrofit;
import econnection.patient.xk.utils.ACache;
import econnection.patient.xk.utils.RetrofitUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GenePostModel {

    private Context mContext;
    private ACache mCache;
    private IInternetDataListener mListener;
    private final int POST_SUCCESS = 1;

    public GenePostModel(Context context) {
        mContext = context;
        mCache = ACache.get(mContext);
    }


    public void setGeneMessage(GeneMessageBean messageBean) {
        // The caller's bean is changed in place: its token is overwritten with the cached value
        // before it is serialised.
        messageBean.setToken(mCache.getAsString("user"));
        Gson gson = new Gson();
        String json = gson.toJson(messageBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitUtil.createRetrofit(Constant.BASE_URL_2).create(IPostRetrofit.class).getGeneMessage("setGeneOrder", body).enqueue(new Callback<GeneMessageBean>() {
            @Override
            public void onResponse(Call<GeneMessageBean> call, Response<GeneMessageBean> response) {
                if (RetrofitUtil.bodyIsNotNull(response)) {
                    if (RetrofitUtil.verifyToken(mContext, response.body().getSuccess())){
                        // Only the gid string is forwarded, not the bean, so the listener receives
                        // a String for code 1.
                        mListener.onDataSuccess(response.body().getGid(), POST_SUCCESS);
                    }
                }
            }

            @Override
            public void onFailure(Call<GeneMessageBean> call, Throwable t) {
                Log.v("hz", "失败" + t);
            }
        });
    }

    /**
     * 设置回调监听
     * @param listener
     */
    public void setInternetDataListener(IInternetDataListener listener) {
        mListener = listener;
    }

}
