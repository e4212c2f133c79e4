/*
 * Shows the detail of one prescription use, chosen by the "pid" intent extra. getPrescriptionData
 * posts a JSON body holding the cached user token and the pid to the getPrescriptionUseDetail call
 * through Retrofit. When the reply has a body and its success value passes token verification, the
 * callback stores the bean, its row list and its side-effect list in fields and sends message 1 to
 * mHandler. The handler then fills the remark, time range and both list views. The fields are
 * written by the callback and read only after that message, so setView and setAdapter depend on
 * that order.
 */
package econnection.patient.xk.main.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import econnection.patient.xk.R;
import econnection.patient.xk.bean.ChemotherapyDetailBean;
import econnection.patient.xk.bean.PrescriptionEventBean;
import econnection.patient.xk.bean.TokenBean;
import econnection.patient.xk.constant.Constant;
import econnection.patient.xk.interfaces.IPostRetrofit;
import econnection.patient.xk.main.adapter.EMRSideEffectAdapter;
import econnection.patient.xk.main.adapter.PrescriptionSaveAdapter;
import econnection.patient.xk.main.base.BaseActivity;
import econnection.patient.xk.utils.ACache;
import econnection.patient.xk.utils.ActivityTaskManager;
import econnection.patient.xk.utils.RetrofitUtil;
import econnection.patient.xk.widget.ScrollListView;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class EMRDrugDetailActivity extends BaseActivity {




    private ACache mCache;
    private TextView mIntervalTv,mRemarkTv;
    private RelativeLayout mRemarkRel;
    /**
     * mLv holds the prescription rows; mSideEffectLv holds the side-effect levels.
     */
    private ScrollListView mLv,mSideEffectLv;
    private TextView mTimeTv;
    /**
     * These three fields stay null until onResponse fills them, just before message 1 is sent.
     */
    private List<PrescriptionEventBean.ListBean> mDataList;
    private PrescriptionEventBean mData;
    private List<ChemotherapyDetailBean.ListBean.SideEffectLevelBean> mSideEffectList;

    @Override
    protected int getContentView() {
        return R.layout.activity_emr_drug_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must come before setData, because the request reads the user token from mCache.
        init();
        initView();
        setData();
    }

    private void init(){
        mCache = ACache.get(this);
        ActivityTaskManager.getInstance().putActivity("EMRDrugDetailActivity",this);
    }

    private void initView(){
        mLv = (ScrollListView) findViewById(R.id.emr_prescription_lv);
        mIntervalTv = (TextView) findViewById(R.id.emr_prescription_interval_tv);
        mRemarkTv = (TextView) findViewById(R.id.emr_prescription_remark_tv);
        mRemarkRel = (RelativeLayout) findViewById(R.id.emr_prescription_remark_rel);
        mSideEffectLv = (ScrollListView) findViewById(R.id.emr_side_effect_lv);
        mTimeTv = (TextView) findViewById(R.id.emr_prescription_time_tv);
    }

    private void setData(){
        // Passed on unchanged; a missing extra gives null here.
        String pid = getIntent().getStringExtra("pid");
        getPrescriptionData(pid);
    }

    private void setView(){
        // The remark panel is made visible only when a remark exists; otherwise it keeps the
        // visibility set in the layout.
        if(mData.getLastRemark()!=null){
            mRemarkTv.setText(mData.getLastRemark());
            mRemarkRel.setVisibility(View.VISIBLE);
        }
        // Joins the two times with a spaced dash. For example, a begin time X and a next time Y
        // give "X  ---  Y".
        mTimeTv.setText(mData.getBeginTime()+"  ---  "+mData.getNextTime());
    }

    private void setAdapter(){

        // An empty row list returns before the side-effect adapter is set too, so no side effects
        // are listed in that case.
        if(mDataList.isEmpty()){
            return;
        }
        PrescriptionSaveAdapter adapter;

        // If all rows share one interval, it is shown once at the top and the adapter is created
        // with true. Otherwise the interval text is hidden and the adapter gets false.
        if(isInterval()){
            //所有周期相同
            mIntervalTv.setText(mDataList.get(0).getInterval());
             adapter = new PrescriptionSaveAdapter(this,mDataList,true);
            Log.v("hz","所有周期相同");
        }else{
            //有不同的周期
             mIntervalTv.setVisibility(View.GONE);
            adapter = new PrescriptionSaveAdapter(this,mDataList,false);
            Log.v("hz","有不同周期");
        }
        mLv.setAdapter(adapter);

        //设置副作用
        EMRSideEffectAdapter sideEffectAdapter = new EMRSideEffectAdapter(this,mSideEffectList);
        mSideEffectLv.setAdapter(sideEffectAdapter);
    }

    //是否所有的周期相同
    private boolean isInterval(){

        if(!mDataList.isEmpty()){
            String interval = mDataList.get(0).getInterval();

            for(int i=0;i<mDataList.size();i++){
                if(!mDataList.get(i).getInterval().equals(interval)){
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A no-argument Handler made while the activity is being built on the main thread runs
     * handleMessage on the main looper. That lets the network callback hand off view updates here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 1 is the only code sent to this handler; it arrives once the data fields are filled.
            if(msg.what == 1){
                setView();
                setAdapter();
            }
        }
    };




    /**
     * 获取化疗事件列表
     */
    public void getPrescriptionData(String pid) {
        // The token comes from the string cached under "user"; the pid is added before the bean is
        // serialized to JSON.
        TokenBean bean = new TokenBean(mCache.getAsString("user"));
        bean.setPid(pid);
        Log.v("hz","token:"+bean.getToken()+" pid:"+pid);
        Gson gson = new Gson();
        String json = gson.toJson(bean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        Retrofit retrofit = RetrofitUtil.createRetrofit(Constant.BASE_URL_0);
        IPostRetrofit postRetrofit = retrofit.create(IPostRetrofit.class);
        Call<PrescriptionEventBean> call = postRetrofit.getRepeatData("getPrescriptionUseDetail", body);
        call.enqueue(new Callback<PrescriptionEventBean>() {
            @Override
            public void onResponse(final Call<PrescriptionEventBean> call, final Response<PrescriptionEventBean> response) {
                // Both checks must pass for anything to be shown. Otherwise no message is sent and
                // the screen keeps its layout state.
                if (RetrofitUtil.bodyIsNotNull(response)) {
                    if (RetrofitUtil.verifyToken(EMRDrugDetailActivity.this, response.body().getSuccess())) {
                        mData = response.body();
                        mDataList = mData.getList();
                        mSideEffectList = mData.getSideEffectLevel();
                        mHandler.sendEmptyMessage(1);
                    }
                }
            }

            @Override
            public void onFailure(Call<PrescriptionEventBean> call, Throwable t) {
                // A network failure is only logged, and the screen stays unfilled.
                Log.v("hz", "失败" + t);
            }
        });
    }
}
