/*
 * Shows the final cancer staging result, built from intent extras sent by
 * DiseaseStageDetailActivity. The extras hold either a list of TMN picks, or a stage result and
 * detail with an optional X result and detail. Without a TMN list, the stage and X rows are listed
 * and the stage key is shown as the result. With a TMN list, that list is shown instead, and its
 * keys are posted to getStageResult with the cached token and cancer name. The server's value and
 * remark then reach the result and remark TextViews through a Handler message. The return button
 * closes every registered page except MainActivity.
 */
package econnection.patient.xk.main.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;

import econnection.patient.xk.R;
import econnection.patient.xk.bean.DiseaseStageDetailBean;
import econnection.patient.xk.bean.TMNPostBean;
import econnection.patient.xk.bean.TMNResultBean;
import econnection.patient.xk.constant.Constant;
import econnection.patient.xk.interfaces.IPostRetrofit;
import econnection.patient.xk.main.adapter.DiseaseStageResultAdapter;
import econnection.patient.xk.main.base.BaseActivity;
import econnection.patient.xk.utils.ACache;
import econnection.patient.xk.utils.ActivityTaskManager;
import econnection.patient.xk.utils.RetrofitUtil;
import econnection.patient.xk.widget.ScrollListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 首页功能选项栏，疾病分期结果页面
 */

public class DiseaseResultStageActivity extends BaseActivity {
    private ScrollListView mResultLv;
    private TextView mCategoryTv,mResultTv,mRemarkTv;
    private Button mReturnBtn;
    /**
     * The TMN picks from the detail page. The cast leaves it null when the caller sent only a
     * stage result.
     */
    private List<DiseaseStageDetailBean> mTMNList;
    private ACache mCache;
    /**
     * mResult is the text for the result TextView, and mRemark is the remark that only the server
     * answer supplies.
     */
    private String mRemark,mResult;

    @Override
    protected int getContentView() {
        return R.layout.activity_disease_result_stage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setData must run before setSpecialView. setTMNView runs last, so when there is a TMN
        // list, its adapter replaces the one set in setSpecialView.
        init();
        initView();
        setClick();
        setData();
        setSpecialView();
        setTMNView();
    }

    /**
     * 初始化数据
     */
    private void init() {
        mTMNList=new ArrayList<>();
        mCache=ACache.get(this);
        // Registered under a fixed name in ActivityTaskManager, like the other pages.
        ActivityTaskManager.getInstance().putActivity("DiseaseResultStageActivity",DiseaseResultStageActivity.this);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mResultLv=(ScrollListView) findViewById(R.id.disease_result_stage_lv);
        mCategoryTv=(TextView)findViewById(R.id.disease_stage_category_tv);
        mResultTv=(TextView) findViewById(R.id.disease_stage_result_tv);
        mReturnBtn=(Button)findViewById(R.id.disease_stage_result_return_btn);
        mRemarkTv=(TextView) findViewById(R.id.stage_remark_tv);
    }

    private void setClick() {
        mReturnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回到首页
                ActivityTaskManager.getInstance().closeAllActivityExceptOne("MainActivity");
            }
        });
    }

    /**
     * 检索数据
     */
    private void setData() {
        // Unchecked cast from a Serializable extra. It is null when "cancer_tmn_result" was not
        // sent.
        mTMNList=(List<DiseaseStageDetailBean>)getIntent().getSerializableExtra("cancer_tmn_result");
        // Missing extras concatenate as "null". For example, result "II" and detail "d" give "II
        // d", and setSpecialView later replaces this with "II" alone.
        mResult=getIntent().getStringExtra("cancer_stage_result")+" "+getIntent().getStringExtra("cancer_stage_detail");
    }

    /**
     * 设置结局页面，如转移分期等
     */
    private void setSpecialView() {
        // Builds the rows shown when there is no TMN list. With both a stage and an X result, the
        // order is [("", stageDetail), (XKey, XDetail)].
        List<DiseaseStageDetailBean> listB=new ArrayList<>();
        //X结果不为空时加入X结果
        if(getIntent().getStringExtra("cancer_X_result")!=null){
            String key=getIntent().getStringExtra("cancer_X_result");
            String value=getIntent().getStringExtra("cancer_X_detail");
            listB.add(new DiseaseStageDetailBean(key,value));
        }
        //分期不为空设置分期
        if(getIntent().getStringExtra("cancer_stage_result")!=null){
            String key=getIntent().getStringExtra("cancer_stage_result");
            String value=getIntent().getStringExtra("cancer_stage_detail");
            mResultTv.setText(key);
            // The result text becomes just the stage key, without its detail.
            mResult=key;
            // Inserted at index 0 so the stage row comes before any X row. Its empty key leaves
            // only the detail text as the row's content.
            listB.add(0,new DiseaseStageDetailBean("",value));
        }
        //将listB加入到ListView中
        DiseaseStageResultAdapter adapter=new DiseaseStageResultAdapter(this,listB);
        mResultLv.setAdapter(adapter);
        //设置标题
        mCategoryTv.setText(mCache.getAsString("cancer_category"));
    }

    /**
     * 设置分期的TMN页面
     */
    private void setTMNView() {
        // With TMN picks, the list is shown at once. The result and remark text arrive later, from
        // the server.
        if(mTMNList!=null){
            getResult();
            //将list加入到ListView中
            DiseaseStageResultAdapter adapter=new DiseaseStageResultAdapter(this,mTMNList);
            mResultLv.setAdapter(adapter);
        }
    }

    private void getResult() {
        // Collects the keys in pick order. For example, picks keyed "T2", "N1", "M0" are posted as
        // ["T2","N1","M0"].
        List<String> TMNItems=new ArrayList<>();
        for(int i=0;i<mTMNList.size();i++){
            TMNItems.add(mTMNList.get(i).getKey());
        }
        TMNPostBean tmnPostBean=new TMNPostBean();
        // The token is the cached "user" string, and the cancer name is the cached "cancer_name".
        tmnPostBean.setToken(mCache.getAsString("user"));
        tmnPostBean.setName(mCache.getAsString("cancer_name"));
        tmnPostBean.setKeys(TMNItems);
        Gson gson=new Gson();
        String json=gson.toJson(tmnPostBean);
        RequestBody body=RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);
        Retrofit retrofit= RetrofitUtil.createRetrofit(Constant.BASE_URL_0);
        IPostRetrofit iPostRetrofit=retrofit.create(IPostRetrofit.class);
        Call<TMNResultBean> call=iPostRetrofit.getStageResult("getStageResult",body);
        call.enqueue(new Callback<TMNResultBean>() {
            @Override
            public void onResponse(Call<TMNResultBean> call, Response<TMNResultBean> response) {
                // Only an accepted answer updates mResult and mRemark. It then posts message 1 so
                // the views are refreshed.
                if(RetrofitUtil.bodyIsNotNull(response)&&RetrofitUtil.verifyToken(DiseaseResultStageActivity.this,response.body().getSuccess())){
                    mResult=response.body().getValue();
                    mRemark=response.body().getRemark();
                    handler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onFailure(Call<TMNResultBean> call, Throwable t) {
                Log.v("tv","失败："+t);
            }
        });
    }

    /**
     * Created in a field initializer, so the Handler is bound to the thread that constructs the
     * activity, and the TextViews are updated there.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Only message 1 is handled. Any other value is ignored.
            if(msg.what==1){
                mResultTv.setText(mResult);
                mRemarkTv.setText(mRemark);
            }
        }
    };

}
