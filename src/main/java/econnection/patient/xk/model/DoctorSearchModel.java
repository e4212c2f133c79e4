/*
 * Fetches one user's profile by id for the doctor search screen and hands it to a listener.
 * getDoctorData builds a TokenBean from the cached "user" string plus the friend id and posts it
 * as JSON to the getUserInfo endpoint under BASE_URL_0. When the response passes RetrofitUtil's
 * body and token checks, the callback gives the PersonSearchBean to the listener tagged
 * DOCTOR_DETAIL. setInternetDataListener must run before the response arrives, because the
 * callback uses mListener directly.
 */
package econnection.patient.xk.model;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import econnection.patient.xk.bean.AddressBookBean;
import econnection.patient.xk.bean.PersonSearchBean;
import econnection.patient.xk.bean.TokenBean;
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

/**
 * describe:查找医生Activty的数据model
 */
public class DoctorSearchModel {
    /**
     * Tag sent with each successful result so the listener can tell which request produced it.
     */
    private final int DOCTOR_DETAIL = 1;

    private Context mContext;
    private ACache mCache;
    private List<AddressBookBean.ListBean> mDataList;
    private IInternetDataListener mListener;

    public DoctorSearchModel(Context context) {
        mContext = context;
        // The cache supplies the stored "user" value that each request in this class sends as its
        // token.
        mCache = ACache.get(mContext);
    }

    /**
     * describe:获取医生数据
     */
    public void getDoctorData(String friendId) {

        //请求token
        TokenBean token = new TokenBean(mCache.getAsString("user"));
        token.setFriendId(friendId);
        Gson gson = new Gson();
        String json = gson.toJson(token);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        IPostRetrofit iPostRetrofit = RetrofitUtil.createRetrofit(Constant.BASE_URL_0).create(IPostRetrofit.class);
        Call<PersonSearchBean> call = iPostRetrofit.getFriendMessage("getUserInfo", body);
        // enqueue runs the call asynchronously, so the method returns at once and results arrive
        // only through mListener.
        call.enqueue(new Callback<PersonSearchBean>() {
            @Override
            public void onResponse(Call<PersonSearchBean> call, retrofit2.Response<PersonSearchBean> response) {
                //校验token验证结果，返回验证后的结果信息
                if (RetrofitUtil.bodyIsNotNull(response) && RetrofitUtil.verifyToken(mContext, response.body().getSuccess())) {
                    mListener.onDataSuccess(response.body(), DOCTOR_DETAIL);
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
        mListener = listener;
    }
}
