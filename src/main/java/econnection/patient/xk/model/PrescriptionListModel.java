/*
 * Loads prescription groups for a name and passes the entries of one group to the listener.
 * getPrescriptionList posts the cached token with the name to "getPrescriptionList" on BASE_URL_0.
 * On an accepted response it picks the group at allItemsPosition from the returned list and
 * forwards only that group's inner list, tagged SET_NORMAL (1). Failures are only logged.
 */
package econnection.patient.xk.model;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import econnection.patient.xk.bean.PrescriptionBean;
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
import retrofit2.Response;

public class PrescriptionListModel {

    private Context mContext;
    private ACache mCache;
    private IInternetDataListener mListener;

    /**
     * Code 1 tags this result when it is passed to onDataSuccess.
     */
    private final int SET_NORMAL = 1;

    public PrescriptionListModel(Context context) {
        mContext = context;
        mCache = ACache.get(mContext);
    }

    /**
     * 获取处方信息
     *
     * @param allItemsPosition
     */
    public void getPrescriptionList(String name, final int allItemsPosition) {

        TokenBean bean = new TokenBean(mCache.getAsString("user"));
        bean.setName(name);
        Gson gson = new Gson();
        String json = gson.toJson(bean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitUtil.createRetrofit(Constant.BASE_URL_0).create(IPostRetrofit.class)
                .getPrescriptionList("getPrescriptionList", body).enqueue(new Callback<PrescriptionBean>() {

            @Override
            public void onResponse(Call<PrescriptionBean> call, Response<PrescriptionBean> response) {

                if (RetrofitUtil.bodyIsNotNull(response)) {
                    if (RetrofitUtil.verifyToken(mContext, response.body().getSuccess())) {
                        // The whole list is downloaded, but only one group is used.
                        List<PrescriptionBean.PrescriptionListBean> dataList = response.body().getPrescriptionList();
                        // allItemsPosition is a zero-based index into the server's list; for
                        // example, 2 selects the third group. It must be below the list size, or
                        // get throws IndexOutOfBoundsException inside the callback and the
                        // listener is not called.
                        PrescriptionBean.PrescriptionListBean listBean = dataList.get(allItemsPosition);
                        mListener.onDataSuccess(listBean.getList(), SET_NORMAL);
                    }
                }
            }

            @Override
            public void onFailure(Call<PrescriptionBean> call, Throwable t) {
                Log.v("hz", "失败：" + t);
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
