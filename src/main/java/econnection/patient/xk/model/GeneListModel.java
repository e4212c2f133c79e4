/*
 * Fetches the list of selectable gene tests for one cancer type, optionally narrowed by a search
 * text. getGeneList posts the cached "user" token with the cancer value, plus the condition when
 * one is given, to geneDetectionList under BASE_URL_2. Once RetrofitUtil's checks pass, it passes
 * the GeneListBean to the listener tagged 1.
 */
package econnection.patient.xk.model;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import econnection.patient.xk.bean.GeneListBean;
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

/**
 * describe:基因检测可选项目界面的Model
 */
public class GeneListModel {
    private Context mContext;
    private ACache mCache;
    private IInternetDataListener mListener;

    public GeneListModel(Context context) {
        mContext = context;
        mCache = ACache.get(mContext);
    }

    /**
     * describe:获取基因检测可供选择列表数据
     */
    public void getGeneList(String params, String content) {
        //请求token
        TokenBean token = new TokenBean(mCache.getAsString("user"));
        //根据传递过来的参数分析是搜索或者是点击获取不同的数据
        token.setCancer(params);
        // content must be non-null because equals is called on it. An empty string stands for a
        // plain category pick and leaves condition unset; only a search supplies it.
        if (!content.equals(""))
            token.setCondition(content);
        Gson gson = new Gson();
        String json = gson.toJson(token);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        IPostRetrofit iPostRetrofit = RetrofitUtil.createRetrofit(Constant.BASE_URL_2).create(IPostRetrofit.class);
        Call<GeneListBean> call = iPostRetrofit.getGeneList("geneDetectionList", body);
        call.enqueue(new Callback<GeneListBean>() {
            @Override
            public void onResponse(Call<GeneListBean> call, retrofit2.Response<GeneListBean> response) {
                //校验token验证结果，返回验证后的结果信息
                if (RetrofitUtil.bodyIsNotNull(response) && RetrofitUtil.verifyToken(mContext, response.body().getSuccess())) {
                    // The literal 1 is the only tag this model sends.
                    mListener.onDataSuccess(response.body(), 1);
                }
            }

            @Override
            public void onFailure(Call<GeneListBean> call, Throwable t) {
                Log.v("hz", "失败" + t);
            }
        });
    }

    /**
     * describe:设置请求数据的监听
     */
    public void setInternetDataListener(IInternetDataListener listener) {
        // Set this before calling getGeneList, because the callback uses mListener without a
        // check.
        mListener = listener;
    }
}
