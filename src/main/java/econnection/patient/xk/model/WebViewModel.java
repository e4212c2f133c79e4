/*
 * Sends two kinds of submission from a web page screen: a review to "postReview" under
 * MESSAGE_URL, and a sign-up to "/api/server/recruit" under BASE. Each method rebuilds a TokenBean
 * from the cached "user" string, adds its own fields, posts it as JSON and reports to the same
 * listener. The listener tells the results apart by code: 1 with null data for a review, 2 with
 * the SuccessBean for a sign-up. The listener must be set before either reply arrives, since the
 * callbacks call it without a null check.
 */
package econnection.patient.xk.model;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import econnection.patient.xk.bean.SuccessBean;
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

public class WebViewModel {

    private Context mContext;
    private IInternetDataListener mListener;
    private ACache mCache;
    /**
     * Code 1 is used only by postReview; postSignUp passes the literal 2.
     */
    private final int POST_SUCCESS = 1;

    public WebViewModel(Context context) {
        mContext = context;
        mCache = ACache.get(mContext);
    }

    //提交评论
    public void postReview(String identifier, String reviewContent) {
        //先将本地的信息取出放置到bean类里面
        TokenBean tokenBean = new TokenBean(mCache.getAsString("user"));
        // identifier and reviewContent are copied onto the user record, so the review goes out in
        // one JSON object with the user fields.
        tokenBean.setIdentifier(identifier);
        tokenBean.setReviewContent(reviewContent);
        //然后将这个bean类通过gson转换成json字符串
        Gson gson = new Gson();
        String json = gson.toJson(tokenBean);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, json);
        Retrofit retrofit = RetrofitUtil.createRetrofit(Constant.MESSAGE_URL);
        IPostRetrofit iPostRetrofit = retrofit.create(IPostRetrofit.class);
        Call<SuccessBean> call = iPostRetrofit.postToken("postReview", requestBody);
        call.enqueue(new Callback<SuccessBean>() {
            @Override
            public void onResponse(Call<SuccessBean> call, Response<SuccessBean> response) {
                // Body null check first, because verifyToken reads getSuccess from the body; if
                // either check fails the listener is not called.
                if (RetrofitUtil.bodyIsNotNull(response)) {
                    if (RetrofitUtil.verifyToken(mContext,response.body().getSuccess())) {
                        // Passes null as data, because a review only reports that it succeeded;
                        // listeners must not read data for code 1.
                        mListener.onDataSuccess(null,POST_SUCCESS);
                    }
                }
            }

            @Override
            public void onFailure(Call<SuccessBean> call, Throwable t) {
                // Failures are only logged and never reach the listener.
                Log.v("hz","失败"+t);
            }
        });
    }

    //提交报名
    public void postSignUp(String title, String url) {
        //先将本地的信息取出放置到bean类里面
        TokenBean tokenBean = new TokenBean(mCache.getAsString("user"));
        // title and url join the cached user fields in the same JSON body.
        tokenBean.setTitle(title);
        tokenBean.setUrl(url);
        //然后将这个bean类通过gson转换成json字符串
        String json = new Gson().toJson(tokenBean);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, json);
        // Uses BASE, not MESSAGE_URL, so sign-ups go to a different base address than reviews.
        Retrofit retrofit = RetrofitUtil.createRetrofit(Constant.BASE);
        IPostRetrofit iPostRetrofit = retrofit.create(IPostRetrofit.class);
        Call<SuccessBean> call = iPostRetrofit.postToken("/api/server/recruit", requestBody);
        call.enqueue(new Callback<SuccessBean>() {
            @Override
            public void onResponse(Call<SuccessBean> call, Response<SuccessBean> response) {
                if (RetrofitUtil.bodyIsNotNull(response)) {
                    if (RetrofitUtil.verifyToken(mContext,response.body().getSuccess())) {
                        // Unlike postReview, the whole SuccessBean is handed over, with code 2.
                        mListener.onDataSuccess(response.body(),2);
                    }
                }
            }

            @Override
            public void onFailure(Call<SuccessBean> call, Throwable t) {
                // Failures are only logged, as in postReview.
                Log.v("hz","失败"+t);
            }
        });
    }

    public void setInternetDataListener(IInternetDataListener listener) {
        mListener = listener;
    }
}
