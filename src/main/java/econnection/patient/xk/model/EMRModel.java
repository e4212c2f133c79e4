/*
 * Loads a patient's treatment record and gene order list, and reshapes follow-up visit data into a
 * year and month tree for display. getEMRData posts the cached "user" token to getMyEMR. Once
 * RetrofitUtil's checks pass, it delivers two results in order: first the raw EMRBean tagged
 * EMR_DATA, then the list built by getAccessViewData and dataToView tagged ACCESS_DATA.
 * getGeneData posts the same token to getGeneOrderList and delivers its result tagged GENE_DATA.
 * Both methods need setInternetDataListener to have been called first, because the callbacks use
 * mListener without a check.
 */
package econnection.patient.xk.model;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import econnection.patient.xk.bean.EMRBean;
import econnection.patient.xk.bean.EMRGeneBean;
import econnection.patient.xk.bean.TokenBean;
import econnection.patient.xk.constant.Constant;
import econnection.patient.xk.entity.AccessItemTime;
import econnection.patient.xk.entity.AccessMonth;
import econnection.patient.xk.entity.AccessYear;
import econnection.patient.xk.interfaces.IInternetDataListener;
import econnection.patient.xk.interfaces.IPostRetrofit;
import econnection.patient.xk.utils.ACache;
import econnection.patient.xk.utils.RetrofitUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * describe:个人诊疗记录Activty的数据model
 */
public class EMRModel {
    //EMR数据和患者的访问数据
    private final int EMR_DATA = 1;
    /**
     * Together with EMR_DATA, these tags let one listener route the three kinds of result this
     * model delivers.
     */
    private final int ACCESS_DATA = 2;
    private final int GENE_DATA = 3;
    //上下文
    private Context mContext;
    //数据缓存类
    private ACache mCache;
    //接口监听
    private IInternetDataListener mListener;

    public EMRModel(Context context) {
        mContext = context;
        mCache = ACache.get(mContext);
    }

    /**
     * describe:获取EMR数据，之后把日期数据转换为前端所需的格式
     */
    public void getEMRData() {
        //请求token
        TokenBean token = new TokenBean(mCache.getAsString("user"));
        Gson gson = new Gson();
        String json = gson.toJson(token);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        IPostRetrofit iPostRetrofit = RetrofitUtil.createRetrofit(Constant.BASE_URL_0).create(IPostRetrofit.class);
        Call<EMRBean> call = iPostRetrofit.getEMRMessage("getMyEMR", body);
        call.enqueue(new Callback<EMRBean>() {
            @Override
            public void onResponse(Call<EMRBean> call, Response<EMRBean> response) {
                // This body check only guards the log of the success flag; bodyIsNotNull below is
                // what gates delivery.
                if (response.body() != null) {
                    Log.v("hz", "访问EMR数据成功" + response.body().getSuccess());
                    //返回EMR数据和访问数据
                    if (RetrofitUtil.bodyIsNotNull(response) && RetrofitUtil.verifyToken(mContext, response.body().getSuccess())) {
                        // The raw record is sent before the derived access tree, so for the same
                        // response a listener sees EMR_DATA first.
                        mListener.onDataSuccess(response.body(), EMR_DATA);
                        List<AccessYear> accessDays = getAccessViewData(response.body().getFollowUpUseList());
                        mListener.onDataSuccess(accessDays, ACCESS_DATA);
                    }
                }
            }

            @Override
            public void onFailure(Call<EMRBean> call, Throwable t) {
                Log.v("hz", "失败" + t);
            }
        });
    }

    public void getGeneData() {
        //请求token
        TokenBean token = new TokenBean(mCache.getAsString("user"));
        Gson gson = new Gson();
        String json = gson.toJson(token);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        IPostRetrofit iPostRetrofit = RetrofitUtil.createRetrofit(Constant.BASE_URL_0).create(IPostRetrofit.class);
        Call<EMRGeneBean> call = iPostRetrofit.getGeneData("getGeneOrderList", body);
        call.enqueue(new Callback<EMRGeneBean>() {
            @Override
            public void onResponse(Call<EMRGeneBean> call, Response<EMRGeneBean> response) {
                //返回基因订单数据
                if (RetrofitUtil.bodyIsNotNull(response) && RetrofitUtil.verifyToken(mContext, response.body().getSuccess())) {
                    mListener.onDataSuccess(response.body(), GENE_DATA);
                }
            }

            @Override
            public void onFailure(Call<EMRGeneBean> call, Throwable t) {
                Log.v("hz", "失败" + t);
            }
        });
    }

    /**
     * describe:把数据转换为项目中所需要的格式
     */
    private List<AccessYear> getAccessViewData(List<EMRBean.AccessListBean> beans) {
        // Flattens the nested lists so that each inner ListBean becomes one AccessItemTime holding
        // its month, year, item and image. The value 1 is passed as the third constructor
        // argument, and dataToView compares it against getIsSelect(). An empty outer list yields
        // an empty result.
        List<AccessItemTime> accessItemTimes = new ArrayList<>();
        for (int i = 0; i < beans.size(); i++) {
            List<EMRBean.AccessListBean.ListBean> lists = beans.get(i).getList();
            for (int j = 0; j < lists.size(); j++) {
                AccessItemTime accessItemTime = new AccessItemTime(lists.get(j).getMonth(), lists.get(j).getYear(), 1,
                        lists.get(j).getItem(), lists.get(j).getImage());
                accessItemTimes.add(accessItemTime);
            }
        }
        return dataToView(accessItemTimes);
    }

    private List<AccessYear> dataToView(List<AccessItemTime> days) {
        //获取当前的年份
        Calendar calendar = Calendar.getInstance();
        // The window bounds come from the device clock, so the set of years that can show shifts
        // with the current year.
        int year = calendar.get(Calendar.YEAR);

        //计算3年前到5年后的所有月份的view数据，限制显示的时间段

        List<AccessYear> accessYears = new ArrayList<>();
        // Covers nine years: with current year Y, i runs from Y-3 up to Y+5, because the bound Y+6
        // is exclusive. Records dated outside this window are dropped without notice.
        for (int i = year - 3; i < year + 6; i++) {
            AccessYear accessYear = new AccessYear();
            accessYear.year = i;

            //用于存储每一年里每个月的月份数据
            List<AccessMonth> accessMonths = new ArrayList<>();
            // Months are numbered 1 to 12 here, so record months must use the same 1-based
            // numbering to match.
            for (int j = 1; j < 13; j++) {
                AccessMonth accessMonth = new AccessMonth();
                accessMonth.month = j;
                accessMonth.itemList = new ArrayList<>();
                // Scans every record for each month, so the work grows as 9 × 12 × the record
                // count. For example, a record dated year i, month 3 lands only in AccessMonth 3
                // of AccessYear i.
                for (int k = 0; k < days.size(); k++) {
                    if (days.get(k).getYear() == i && days.get(k).getMonth() == j && days.get(k) != null && days.get(k).getIsSelect() == 1) {
                        accessMonth.itemList.add(days.get(k));
                        accessMonth.isView = 1;
                    }
                }
                //如果这个月中有item，则显示这个月，否则不显示
                if (accessMonth.isView == 1) {
                    accessMonths.add(accessMonth);
                }
            }
            //用于判断这一年中是否有月份要显示
            for (int j = 0; j < accessMonths.size(); j++) {
                if (accessMonths.get(j).isView == 1) {
                    accessYear.isView = 1;
                    accessYear.monthList = accessMonths;
                    break;
                }
            }
            //将这一年中的月份加入列表中，如果这一年中有月份要显示的话，才显示这一年
            if (accessYear.isView == 1) {
                accessYears.add(accessYear);
            }
        }
        Log.v("hz", "格式转换成功");
        return accessYears;
    }

    /**
     * describe:设置请求数据的监听
     */
    public void setInternetDataListener(IInternetDataListener listener) {
        mListener = listener;
    }
}
