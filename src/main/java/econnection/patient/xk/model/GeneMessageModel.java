/*
 * Fetches a gene test order from the server and passes it to a registered listener. getGeneMessage
 * builds a TokenBean from the cached "user" string plus the given gid, posts it as JSON to the
 * "getGeneOrder" action on BASE_URL_2 with an asynchronous Retrofit call, and passes the whole
 * GeneMessageBean to the listener with code 1. setInternetDataListener has to be called before a
 * response arrives, because the callback uses mListener directly. Failures are only logged.
 */
package econnection.patient.xk.model;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import econnection.patient.xk.bean.GeneMessageBean;
import econnection.patient.xk.bean.TokenBean;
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

public class GeneMessageModel {

    private Context mContext;
    private ACache mCache;
    private IInternetDataListener mListener;
    /**
     * Request code sent as the second argument of onDataSuccess, so a listener shared with other
     * models can tell which call answered.
     */
    private final int GENE_MESSAGE = 1;

    public GeneMessageModel(Context context) {
        mContext = context;
        mCache = ACache.get(mContext);
    }

    /**
     * 获取基因检测报告
     * @param gid
     */
    public void getGeneMessage(String gid) {
        // The TokenBean is built from the cached "user" entry, and gid is added to it before it is
        // turned into JSON.
        TokenBean tokenBean = new TokenBean(mCache.getAsString("user"));
        tokenBean.setGid(gid);
        Gson gson = new Gson();
        String json = gson.toJson(tokenBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitUtil.createRetrofit(Constant.BASE_URL_2).create(IPostRetrofit.class).getGeneMessage("getGeneOrder", body).enqueue(new Callback<GeneMessageBean>() {
            @Override
            public void onResponse(Call<GeneMessageBean> call, Response<GeneMessageBean> response) {
                // The body reaches the listener only when both checks pass:
                // RetrofitUtil.bodyIsNotNull accepts the response and RetrofitUtil.verifyToken
                // accepts its success value; otherwise no callback is made.
                if (RetrofitUtil.bodyIsNotNull(response)) {
                    if (RetrofitUtil.verifyToken(mContext, response.body().getSuccess())) {
                        mListener.onDataSuccess(response.body(), GENE_MESSAGE);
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
