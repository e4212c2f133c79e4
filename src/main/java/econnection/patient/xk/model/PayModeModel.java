/*
 * Requests payment orders and checks payment state on BASE_URL_0 with asynchronous Retrofit calls.
 * getALOrderInfo and getWXResult both post the cached token with the price as category and an
 * optional gid, to the "aliPay" and "wxPay" actions. They pass the returned bean to the listener
 * tagged AL_PAY (101) or WX_PAY (100). getPayResult asks "getVipPay" about an order id and
 * notifies the listener only once the server reports payStatus 1, so a pending payment produces no
 * callback. Every callback needs a body and a verifyToken pass; failures are only logged.
 */
package econnection.patient.xk.model;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import econnection.patient.xk.bean.SuccessBean;
import econnection.patient.xk.bean.TokenBean;
import econnection.patient.xk.bean.WxPayBean;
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

public class PayModeModel {

    private Context mContext;
    private ACache mCache;
    /**
     * Request codes for the listener. PAY_SUCCESS is also sent as the data value itself.
     */
    private final int WX_PAY = 100;
    private final int AL_PAY = 101;
    private final int PAY_SUCCESS = 200;
    private IInternetDataListener mListener;

    public PayModeModel(Context context) {
        mContext = context;
        mCache = ACache.get(mContext);
    }

    /**
     * 获取支付宝订单信息
     *
     * @param price
     */
    public void getALOrderInfo(String price, String type) {
        final TokenBean bean = new TokenBean(mCache.getAsString("user"));
        // The price string travels in the category field of the request.
        bean.setCategory(price);
        //判断支付的类型
        if (!type.equals("")) {
            bean.setGid(type);
        }
        String json = new Gson().toJson(bean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitUtil.createRetrofit(Constant.BASE_URL_0).create(IPostRetrofit.class).postToken("aliPay", body).enqueue(new Callback<SuccessBean>() {

            @Override
            public void onResponse(Call<SuccessBean> call, Response<SuccessBean> response) {
                if (RetrofitUtil.bodyIsNotNull(response)) {
                    if (RetrofitUtil.verifyToken(mContext, response.body().getSuccess())) {
                        Log.v("hz", "请求成功" + response.body().getSuccess());
                        mListener.onDataSuccess(response.body(), AL_PAY);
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
     * 获取微信订单信息
     *
     * @param price
     */
    public void getWXResult(String price, String type) {
        TokenBean bean = new TokenBean(mCache.getAsString("user"));
        bean.setCategory(price);
        Log.v("hz", price + "         " + type);
        // Same rule as the Alipay request: the type becomes gid only when it is not empty.
        if (!type.equals("")) {
            bean.setGid(type);
        }
        Gson gson = new Gson();
        String json = gson.toJson(bean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitUtil.createRetrofit(Constant.BASE_URL_0).create(IPostRetrofit.class).getWeiXinResult("wxPay", body).enqueue(new Callback<WxPayBean>() {
            @Override
            public void onResponse(Call<WxPayBean> call, Response<WxPayBean> response) {
                if (RetrofitUtil.bodyIsNotNull(response)) {
                    if (RetrofitUtil.verifyToken(mContext, response.body().getSuccess())) {
                        Log.v("hz", "请求成功" + response.body().getSuccess());
                        mListener.onDataSuccess(response.body(), WX_PAY);
                    }
                } else {
                    // Only this call logs the HTTP status code when bodyIsNotNull rejects the
                    // response.
                    Log.v("hz", response.code() + "");
                }
            }

            @Override
            public void onFailure(Call<WxPayBean> call, Throwable t) {
                Log.v("hz", "失败" + t);
            }
        });
    }


    /**
     * 获取支付结果
     */
    public void getPayResult(String id) {
        // A null or empty id returns at once, with no request and no callback.
        if (id == null || id.equals("")) {
            return;
        }
        TokenBean bean = new TokenBean(mCache.getAsString("user"));
        bean.setId(id);
        Gson gson = new Gson();
        String json = gson.toJson(bean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitUtil.createRetrofit(Constant.BASE_URL_0).create(IPostRetrofit.class).postToken("getVipPay", body).enqueue(new Callback<SuccessBean>() {
            @Override
            public void onResponse(Call<SuccessBean> call, Response<SuccessBean> response) {
                if (RetrofitUtil.bodyIsNotNull(response)) {
                    if (RetrofitUtil.verifyToken(mContext, response.body().getSuccess())) {
                        // Any payStatus other than 1 is dropped without notice, so an unpaid order
                        // gives the listener nothing.
                        if (response.body().getPayStatus() == 1) {
                            mListener.onDataSuccess(PAY_SUCCESS, PAY_SUCCESS);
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
     * 设置回调监听
     *
     * @param listener
     */
    public void setInternetDataListener(IInternetDataListener listener) {
        mListener = listener;
    }
}
