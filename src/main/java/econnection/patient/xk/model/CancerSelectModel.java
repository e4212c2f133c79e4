/*
 * Fetches cancer categories with their stages from the server, flattens them into one list for
 * display, and sends the patient's chosen stage back. Both requests read the token cached under
 * "user", wrap it in TokenBean JSON and POST it through Retrofit. Results reach the registered
 * IInternetDataListener tagged GET_CANCER_LIST or UPDATE_CANCER. The callbacks dereference
 * mListener, so setInternetDataListener must be called before any response arrives.
 */
package econnection.patient.xk.model;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import econnection.patient.xk.bean.CancerBean;
import econnection.patient.xk.bean.SuccessBean;
import econnection.patient.xk.bean.TokenBean;
import econnection.patient.xk.constant.Constant;
import econnection.patient.xk.interfaces.IInternetDataListener;
import econnection.patient.xk.interfaces.IPostRetrofit;
import econnection.patient.xk.utils.ACache;
import econnection.patient.xk.utils.RetrofitUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 设置患者病种页面的Model层
 */

public class CancerSelectModel {
    private Context mContext;
    private IInternetDataListener mListener;
    private ACache mCache;

    /**
     * Request codes sent with each listener callback, so that a single listener can tell which
     * call produced the data.
     */
    private static final int GET_CANCER_LIST = 1;
    private static final int UPDATE_CANCER = 2;

    public CancerSelectModel(Context context) {
        mContext = context;
        mCache = ACache.get(mContext);
    }

    /**
     * 获取所有病种分期列表
     */
    public void getCancerList() {
        // The session token that is stored in the cache under the "user" key goes into every
        // request body.
        String token = mCache.getAsString("user");
        TokenBean tokenBean = new TokenBean(token);
        String tokenJson = new Gson().toJson(tokenBean);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), tokenJson);
        Retrofit retrofit = RetrofitUtil.createRetrofit(Constant.BASE_URL_1);
        IPostRetrofit iPostRetrofit = retrofit.create(IPostRetrofit.class);
        String reqUrl = "getCancerList";
        // The path name is passed to the Retrofit interface method together with the JSON body,
        // and it is resolved against BASE_URL_1.
        Call<CancerBean> call = iPostRetrofit.getCancerList(reqUrl, requestBody);
        call.enqueue(new Callback<CancerBean>() {
            @Override
            public void onResponse(Call<CancerBean> call, Response<CancerBean> response) {
                if (response.body() != null) {
                    Log.v("hz", "请求病种分期成功" + response.body().getSuccess());
                    // Only success code 1 leads to a callback. Any other code, a null body or a
                    // network failure leaves the listener uncalled.
                    if (response.body().getSuccess() == 1) {
                        List<CancerBean.CancerListBean> BeanList = response.body().getCancerList();
                        /**
                         * 将获取的病种列表转换成即将使用的格式
                         */
                        List<CancerBean.CancerListBean.SonListBeanX> dataList = new ArrayList<>();
                        // The result is flattened into headers and items. Categories A with stages
                        // a1 and a2, and B with stage b1, become [A header, a1, a2, B header, b1].
                        // Each header is a new SonListBeanX that carries only the name and
                        // isCategory 1. The stage items are the server's own objects.
                        for (int BeanLevelFirstPosition = 0; BeanLevelFirstPosition < BeanList.size(); BeanLevelFirstPosition++) {
                            CancerBean.CancerListBean.SonListBeanX beanX = new CancerBean.CancerListBean.SonListBeanX();
                            beanX.setName(BeanList.get(BeanLevelFirstPosition).getName());
                            beanX.setIsCategory(1);
                            dataList.add(beanX);
                            List<CancerBean.CancerListBean.SonListBeanX> beanListY = BeanList.get(BeanLevelFirstPosition).getSonList();
                            for (int BeanLevelSecondPosition = 0; BeanLevelSecondPosition < beanListY.size(); BeanLevelSecondPosition++) {
                                dataList.add(beanListY.get(BeanLevelSecondPosition));
                            }
                        }
                        mListener.onDataSuccess(dataList, GET_CANCER_LIST);
                    }
                }
            }

            @Override
            public void onFailure(Call<CancerBean> call, Throwable t) {
                // The failure is only logged, so the caller gets no callback for this request.
                Log.v("hz", "推送失败" + t);
            }
        });
    }

    /**
     * 将患者所设置的病种信息传给服务器
     */
    public void postCancer(final String cancerSon) {
        // cancerSon is the value to store; it is added to the token body as its own field.
        String token = mCache.getAsString("user");
        TokenBean tokenBean = new TokenBean(token);
        tokenBean.setCancerSon(cancerSon);
        String userJson = new Gson().toJson(tokenBean);
        Log.i("hz", "设置病种请求: " + userJson);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), userJson);
        // This request goes to BASE_URL_7, not to the list's base URL.
        Retrofit retrofit = RetrofitUtil.createRetrofit(Constant.BASE_URL_7);
        IPostRetrofit iPostRetrofit = retrofit.create(IPostRetrofit.class);
        String reqUrl = "updatePatientCancer";
        Call<SuccessBean> call = iPostRetrofit.postToken(reqUrl, requestBody);
        call.enqueue(new Callback<SuccessBean>() {
            @Override
            public void onResponse(Call<SuccessBean> call, Response<SuccessBean> response) {
                Log.i("hz", new Gson().toJson(response.body()));
                if (RetrofitUtil.bodyIsNotNull(response)) {
                    // Both the body check and the token check must pass before anything is cached
                    // or reported.
                    if (RetrofitUtil.verifyToken(mContext, response.body().getSuccess())) {
                        // The chosen value is written to the cache under "cancerSon" only after
                        // the server accepts it.
                        mCache.put("cancerSon", cancerSon);
                        // Result 1 under UPDATE_CANCER means the update was accepted.
                        mListener.onDataSuccess(1, UPDATE_CANCER);
                    }
                }
            }

            @Override
            public void onFailure(Call<SuccessBean> call, Throwable t) {
                // Result 0 under the same code means a network failure. A reply that fails the
                // body or token check produces no callback at all.
                mListener.onDataSuccess(0, UPDATE_CANCER);
            }
        });
    }

    /**
     * Registers the single receiver for both request codes; a later call replaces the earlier
     * listener.
     */
    public void setInternetDataListener(IInternetDataListener listener) {
        this.mListener = listener;
    }
}
