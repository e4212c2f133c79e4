/*
 * Fetches the patient's side-effect index and keeps a one-day copy of the whole reply in the
 * cache. The constructor fixes the context and the cache. The listener set through
 * setInternetDataListener must exist before the asynchronous reply, because onResponse calls it
 * directly. Only a reply with a body that passes the token check reaches the cache and the
 * listener.
 */
package econnection.patient.xk.model;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import econnection.patient.xk.bean.SideEffectIndexBean;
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
import retrofit2.Retrofit;

public class SideEffectProcessModel {

    private Context mContext;
    private IInternetDataListener mListener;
    private ACache mCache;
    /**
     * Request code handed to the listener so it can tell this result apart from others it
     * receives.
     */
    private static final int GET_SIDE_EFFECT_LIST = 1;

    public SideEffectProcessModel(Context context) {
        mContext = context;
        mCache = ACache.get(mContext);
    }

    /**
     * Fetches the side-effect index with the cached user token from MESSAGE_URL. On success it
     * caches the whole response and passes only its res_lis list to the listener with code
     * GET_SIDE_EFFECT_LIST (1).
     */
    public void getGetSideEffectIndex() {
        // The request body is just the user record rebuilt from the cached "user" string, with no
        // extra fields.
        TokenBean tokenBean = new TokenBean(mCache.getAsString("user"));
        String json = new Gson().toJson(tokenBean);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, json);
        Retrofit retrofit = RetrofitUtil.createRetrofit(Constant.MESSAGE_URL);
        IPostRetrofit iPostRetrofit = retrofit.create(IPostRetrofit.class);
        Call<SideEffectIndexBean> call = iPostRetrofit.getSideEffectIndex("getPatientSideEffectIndex", requestBody);
        call.enqueue(new Callback<SideEffectIndexBean>() {
            @Override
            public void onResponse(Call<SideEffectIndexBean> call, Response<SideEffectIndexBean> response) {
                // Checks the body for null before verifyToken reads getSuccess from it; a null
                // body or failed check skips both caching and the callback.
                if (RetrofitUtil.bodyIsNotNull(response)) {
                    if (RetrofitUtil.verifyToken(mContext,response.body().getSuccess())) {
                        //缓存一天
                        mCache.put("side_effect_list", response.body(), 86400);
                        mListener.onDataSuccess(response.body().getRes_lis(), GET_SIDE_EFFECT_LIST);
                    }
                }
            }

            @Override
            public void onFailure(Call<SideEffectIndexBean> call, Throwable t) {
                // Failures are only logged; the listener hears nothing and the cache keeps
                // whatever it held before.
                Log.v("hz","失败+"+t);
            }
        });

    }

    public void setInternetDataListener(IInternetDataListener listener) {
        mListener = listener;
    }
}
