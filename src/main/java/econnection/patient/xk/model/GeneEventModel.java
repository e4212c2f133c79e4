/*
 * Drives the gene order screen: it loads an order by id or by URL, places a gene purchase, looks
 * up a service user id and checks whether a user can be messaged. Each method serializes a bean
 * carrying the user token to JSON and posts it asynchronously. When RetrofitUtil's body and token
 * checks pass, it hands the response body to the listener with one of six tags, so one listener
 * can route every result. Requests go to BASE_URL_0 or BASE_URL_2 depending on the endpoint.
 * setInternetDataListener must be called before any response arrives.
 */
package econnection.patient.xk.model;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import econnection.patient.xk.bean.BuyGeneBean;
import econnection.patient.xk.bean.GeneEventBean;
import econnection.patient.xk.bean.ImMessageBean;
import econnection.patient.xk.bean.PostBuyGeneBean;
import econnection.patient.xk.bean.ServiceBean;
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

public class GeneEventModel {
    /**
     * Result tags; sendImMessage chooses between the last two based on the response.
     */
    private final int GENE_EVENT_ID = 1;
    private final int GENE_EVENT_URL = 2;
    private final int GET_GENE_BUY = 3;
    private final int GET_SERVICE_UID = 4;
    private final int SEND_MESSAGE = 5;
    private final int NO_SEND_MESSAGE = 6;
    private Context mContext;
    private ACache mCache;
    private IInternetDataListener mListener;

    public GeneEventModel(Context context) {
        mContext = context;
        mCache = ACache.get(mContext);
    }

    /**
     * describe:获取基因订单数据
     */
    public void getGeneEventDataById(String orderNo) {
        //请求token
        TokenBean token = new TokenBean(mCache.getAsString("user"));
        // The order number is sent in the id field alongside the user token.
        token.setId(orderNo);
        Gson gson = new Gson();
        String json = gson.toJson(token);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        IPostRetrofit iPostRetrofit = RetrofitUtil.createRetrofit(Constant.BASE_URL_0).create(IPostRetrofit.class);
        Call<GeneEventBean> call = iPostRetrofit.getGeneEvent("geneDirection", body);
        call.enqueue(new Callback<GeneEventBean>() {
            @Override
            public void onResponse(Call<GeneEventBean> call, retrofit2.Response<GeneEventBean> response) {
                //校验token验证结果，返回验证后的结果信息
                if (RetrofitUtil.bodyIsNotNull(response) && RetrofitUtil.verifyToken(mContext, response.body().getSuccess())) {
                    mListener.onDataSuccess(response.body(), GENE_EVENT_ID);
                }
            }

            @Override
            public void onFailure(Call<GeneEventBean> call, Throwable t) {
                Log.v("hz", "失败" + t);
            }
        });
    }

    /**
     * describe:获取基因订单数据
     */
    public void getGeneEventDataByUrl(String url) {
        //请求token
        final TokenBean token = new TokenBean(mCache.getAsString("user"));
        Gson gson = new Gson();
        String json = gson.toJson(token);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        IPostRetrofit iPostRetrofit = RetrofitUtil.createRetrofit(Constant.BASE_URL_0).create(IPostRetrofit.class);
        // Turns the full URL into a relative path: replaceAll removes each match of BASE_URL_0,
        // read as a regular expression, and the remainder is used as the endpoint under that same
        // base. A URL with no match is passed through unchanged.
        Call<GeneEventBean> call = iPostRetrofit.getGeneEvent(url.replaceAll(Constant.BASE_URL_0, ""), body);
        call.enqueue(new Callback<GeneEventBean>() {
            @Override
            public void onResponse(Call<GeneEventBean> call, retrofit2.Response<GeneEventBean> response) {
                //校验token验证结果，返回验证后的结果信息
                if (RetrofitUtil.bodyIsNotNull(response) && RetrofitUtil.verifyToken(mContext, response.body().getSuccess())) {
                    // Uses the same response type as getGeneEventDataById but a different tag, so
                    // the listener can tell which lookup finished.
                    mListener.onDataSuccess(response.body(), GENE_EVENT_URL);
                }
            }

            @Override
            public void onFailure(Call<GeneEventBean> call, Throwable t) {
                Log.v("hz", "失败" + t);
            }
        });
    }

    public void buyGene(PostBuyGeneBean postBuyGeneBean) {
        // Writes the user token into the caller's bean before serializing it, so this call changes
        // the object that was passed in.
        postBuyGeneBean.setToken(mCache.getAsString("user"));
        Gson gson = new Gson();
        String json = gson.toJson(postBuyGeneBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        IPostRetrofit iPostRetrofit = RetrofitUtil.createRetrofit(Constant.BASE_URL_2).create(IPostRetrofit.class);
        Call<BuyGeneBean> call = iPostRetrofit.getBuyGene("buyGene", body);
        call.enqueue(new Callback<BuyGeneBean>() {
            @Override
            public void onResponse(Call<BuyGeneBean> call, retrofit2.Response<BuyGeneBean> response) {
                //校验token验证结果，返回验证后的结果信息
                Log.v("hz", response.code() + "");
                // The HTTP status code is logged above before any check, so error responses are
                // logged too; delivery still depends on both checks here.
                if (RetrofitUtil.bodyIsNotNull(response) && RetrofitUtil.verifyToken(mContext, response.body().getSuccess())) {
                    mListener.onDataSuccess(response.body(), GET_GENE_BUY);
                }
            }

            @Override
            public void onFailure(Call<BuyGeneBean> call, Throwable t) {
                Log.v("hz", "失败" + t);
            }
        });
    }

    public void getService() {
        final TokenBean token = new TokenBean(mCache.getAsString("user"));
        Gson gson = new Gson();
        String json = gson.toJson(token);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        IPostRetrofit iPostRetrofit = RetrofitUtil.createRetrofit(Constant.BASE_URL_2).create(IPostRetrofit.class);
        // Posts only the user token; the reply carries the service user id and is delivered tagged
        // GET_SERVICE_UID.
        Call<ServiceBean> call = iPostRetrofit.getServiceUid("serviceUid", body);
        call.enqueue(new Callback<ServiceBean>() {
            @Override
            public void onResponse(Call<ServiceBean> call, retrofit2.Response<ServiceBean> response) {
                //校验token验证结果，返回验证后的结果信息
                if (RetrofitUtil.bodyIsNotNull(response) && RetrofitUtil.verifyToken(mContext, response.body().getSuccess())) {
                    mListener.onDataSuccess(response.body(), GET_SERVICE_UID);
                }
            }

            @Override
            public void onFailure(Call<ServiceBean> call, Throwable t) {
                Log.v("hz", "推送失败" + t);
            }
        });
    }

    public void sendImMessage(String uId) {
        final TokenBean token = new TokenBean(mCache.getAsString("user"));
        // uId is sent in the id field so getUserById returns that user's record.
        token.setId(uId);
        Gson gson = new Gson();
        String json = gson.toJson(token);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        IPostRetrofit iPostRetrofit = RetrofitUtil.createRetrofit(Constant.BASE_URL_0).create(IPostRetrofit.class);
        Call<ImMessageBean> call = iPostRetrofit.getImMessage("getUserById", body);
        call.enqueue(new Callback<ImMessageBean>() {
            @Override
            public void onResponse(Call<ImMessageBean> call, retrofit2.Response<ImMessageBean> response) {
                //校验token验证结果，返回验证后的结果信息
                if (response.body() != null) {
                    Log.v("hz", "请求成功" + response.body().getSuccess() + response.body().getError());
                    if (RetrofitUtil.bodyIsNotNull(response) && RetrofitUtil.verifyToken(mContext, response.body().getSuccess())) {
                        // Both branches deliver the same body and differ only in the tag. A talk
                        // value of 1 gives SEND_MESSAGE; any other value, for example 0, gives
                        // NO_SEND_MESSAGE.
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
     * describe:设置请求数据的监听
     */
    public void setInternetDataListener(IInternetDataListener listener) {
        mListener = listener;
    }
}
