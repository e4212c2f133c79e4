/*
 * Fetches gene-testing and clinical-trial entries for a location and hands them to the listener as
 * one combined list. getMessageData posts a TokenBean holding only the location to
 * geneclincialTrialList under LC_MESSAGE_URL. When the response passes RetrofitUtil's checks, it
 * merges drug results followed by gene results and delivers the list tagged GENE_CLINIC.
 */
package econnection.patient.xk.model;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import econnection.patient.xk.bean.ClinicItemBean;
import econnection.patient.xk.bean.GeneClinicBean;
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
 * describe:基因和临床试验数据Activity的Model
 */
public class GeneClinicModel {

    /**
     * The only result tag this model sends.
     */
    private final int GENE_CLINIC = 1;

    private Context mContext;
    private ACache mCache;
    private IInternetDataListener mListener;


    public GeneClinicModel(Context context) {
        mContext = context;
        mCache = ACache.get(mContext);
    }

    /**
     * describe:获取基因检测和临床试验数据
     */
    public void getMessageData(String category, String location) {
        // Built with the no-argument constructor, so unlike the other models no cached user value
        // is read; only the location is set.
        TokenBean token = new TokenBean();
        token.setLocation(location);
        Gson gson = new Gson();
        String json = gson.toJson(token);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        IPostRetrofit iPostRetrofit = RetrofitUtil.createRetrofit(Constant.LC_MESSAGE_URL).create(IPostRetrofit.class);
        Call<GeneClinicBean> call = iPostRetrofit.getGeneClinic("geneclincialTrialList", body);
        call.enqueue(new Callback<GeneClinicBean>() {
            @Override
            public void onResponse(Call<GeneClinicBean> call, retrofit2.Response<GeneClinicBean> response) {
                //校验token验证结果，返回验证后的结果信息
                if (RetrofitUtil.bodyIsNotNull(response) && RetrofitUtil.verifyToken(mContext, response.body().getSuccess())) {
                    //把药物结果和基因结果添加到同一张表中
                    List<ClinicItemBean> list = response.body().getDrugResults();
                    // addAll appends onto the list returned by getDrugResults. Drug entries
                    // therefore come first, and that list inside the response is itself extended.
                    list.addAll(response.body().getGeneResults());
                    mListener.onDataSuccess(list, GENE_CLINIC);
                }
            }

            @Override
            public void onFailure(Call<GeneClinicBean> call, Throwable t) {
                Log.v("hz", "失败" + t);
            }
        });
    }

    /**
     * describe:设置请求数据的监听
     */
    public void setInternetDataListener(IInternetDataListener listener) {
        // Call this before getMessageData's response arrives, because the callback uses mListener
        // directly.
        mListener = listener;
    }
}
