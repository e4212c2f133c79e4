/*
 * One step of a cancer staging walk. The intent gives it a list of remaining step keys, a map from
 * each key to its option beans, and the picks made so far. The head of the key list names this
 * step: its options are listed, and a "remark" option is shown as text instead. On a click, the
 * head is removed into mThisItem, and the behavior depends on the cached "cancer_stage_type". Type
 * 1 goes straight to DiseaseResultStageActivity. Type 2 opens further copies of this page,
 * appending each pick, until the next key is "stage", and then sends the pick list to the result
 * page. Type 3 carries a chosen stage forward and pairs it with a second pick. onRestart undoes
 * the last click.
 */
package econnection.patient.xk.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import econnection.patient.xk.R;
import econnection.patient.xk.bean.DiseaseStageDetailBean;
import econnection.patient.xk.main.adapter.DiseaseStageDetailAdapter;
import econnection.patient.xk.main.base.BaseActivity;
import econnection.patient.xk.utils.ACache;
import econnection.patient.xk.utils.ActivityTaskManager;
import econnection.patient.xk.widget.ScrollListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 首页功能选项栏，疾病分期详情页面
 */
public class DiseaseStageDetailActivity extends BaseActivity {
    private TextView mTitleTv,mRemarkTv;
    private ScrollListView mLv;
    /**
     * mThisResultList is assigned the same list object as mTMNResultList, so additions to one
     * appear in the other.
     */
    private List<DiseaseStageDetailBean> mValueList,mTMNResultList,mThisResultList;
    private DiseaseStageDetailBean mRemarkData;
    /**
     * Maps each step key to a List of DiseaseStageDetailBean. It is raw and cast on read.
     */
    private Map mStageMap;
    /**
     * The remaining step keys. Index 0 is the step this page shows.
     */
    private List<String> mItemList;
    /**
     * mThisItem holds the head removed by the last click so onRestart can put it back. mKeyItem is
     * this page's step key.
     */
    private String mThisItem,mKeyItem;
    private ACache mCache;

    @Override
    protected int getContentView() {
        return R.layout.activity_disease_stage_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initView();
        setData();
        setView();
        setClick();
        setAdapter();
    }

    @Override
    protected void onRestart() {
        // When the user comes back from a page opened here, this undoes the click: it drops the
        // last TMN entry and puts mThisItem back at the head of mItemList. A return without a
        // click (mThisItem null) changes nothing.
        super.onRestart();
        if(mThisItem==null){
            return;
        }
        if(!mTMNResultList.isEmpty()){
            mTMNResultList.remove(mTMNResultList.size()-1);
        }
        mItemList.add(0,mThisItem);
        mThisItem=null;
    }

    private void init() {
        Random random=new Random();
        // Registered under a random key from 0 to 999 instead of a fixed name. This page opens
        // more copies of itself, and ActivityTaskManager tracks each copy.
        int tag=random.nextInt(1000);
        ActivityTaskManager.getInstance().putActivity(""+tag,DiseaseStageDetailActivity.this);
        mCache=ACache.get(this);
    }

    private void initView() {
        //绑定控件
        mLv=(ScrollListView) findViewById(R.id.disease_stage_detail_lv);
        mRemarkTv=(TextView) findViewById(R.id.disease_stage_detail_remark);
        mTitleTv=(TextView)findViewById(R.id.main_toolBar_title);
    }

    private void setData() {
        //获取上一页面传递来的数据，包括key值等
        mTMNResultList=(List<DiseaseStageDetailBean>) getIntent().getSerializableExtra("cancer_tmn_result");
        // A null or empty list is replaced by a new ArrayList, so the later add calls always have
        // a list to append to.
        if(mTMNResultList==null||mTMNResultList.isEmpty()){
            mTMNResultList=new ArrayList<>();
        }
        //将上一页传递来的已经过分期页面的数据加入到分期结果中
        mThisResultList=mTMNResultList;
        mItemList=(List<String>) getIntent().getSerializableExtra("cancer_stage_item");
        mStageMap=(Map) getIntent().getSerializableExtra("cancer_stage_map");
        // The item list must be non-empty. Its head selects this page's options from the stage
        // map.
        mKeyItem=mItemList.get(0);
        mValueList=(List<DiseaseStageDetailBean>) mStageMap.get(mKeyItem);
        //从列表中筛选出备注（remark），将其余结果加入数组中
        for(int i=0;i<mValueList.size();i++){
            // The "remark" option is moved out of the option list and kept for the remark
            // TextView.
            if(mValueList.get(i).getKey().equals("remark")){
                mRemarkData=mValueList.get(i);
                mValueList.remove(i);
            }
        }
    }

    private void setView() {
        //设置标题
        mTitleTv.setText(mKeyItem+"分期");
        //设置备注
        if(mRemarkData!=null&&!mRemarkData.getValue().equals("")){
            mRemarkTv.setText(mRemarkData.getValue());
        }
    }

    /**
     * 给ListView绑定适配器
     */
    private void setAdapter() {
        // The adapter gets the options with the remark already removed.
        DiseaseStageDetailAdapter adapter=new DiseaseStageDetailAdapter(this,mValueList);
        mLv.setAdapter(adapter);
    }

    private void setClick() {
        //点击某一条目，并跳转到新页面
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cached stage type is unboxed, so the cache must hold an Integer under
                // "cancer_stage_type".
                int stageType=(Integer)mCache.getAsObject("cancer_stage_type");
                // Type 1 is single-step staging: the chosen option is itself the final stage.
                if(stageType==1){
                    //把当前的储存在mItemList中的元素去掉
                    mThisItem=mItemList.remove(0);
                    //跳转到分期结果页面
                    Intent intent=new Intent(DiseaseStageDetailActivity.this, DiseaseResultStageActivity.class);
                    intent.putExtra("cancer_stage_result",mValueList.get(position).getKey());
                    intent.putExtra("cancer_stage_detail",mValueList.get(position).getValue());
                    startActivity(intent);
                }else if(stageType==2){
                    // An option whose click value is 0 ignores the click.
                    if(mValueList.get(position).getClick()!=0){//点击代表有后续子项才能点击
                        // Needs at least two keys. For example, with ["T","N","M","stage"], the T
                        // page sees "N", appends its pick, and opens a page with
                        // ["N","M","stage"]. The M page then sees "stage" and goes to the result
                        // page.
                        if(!mItemList.get(1).equals("stage")){//mItemList第二项不是stage时代表还有后续分期
                            //再跳一次详情页
                            Intent intent=new Intent(DiseaseStageDetailActivity.this, DiseaseStageDetailActivity.class);
                            //交给分期结果页的数据要加入本页结果列表
                            mTMNResultList.add(mValueList.get(position));
                            //把原来的mItemList的第一项去掉
                            mThisItem=mItemList.remove(0);
                            //返回跳转，传递数据
                            intent.putExtra("cancer_stage_item",(Serializable)mItemList);
                            intent.putExtra("cancer_stage_map",(Serializable)mStageMap);
                            intent.putExtra("cancer_tmn_result",(Serializable)mTMNResultList);
                            startActivity(intent);
                        }else if(mItemList.get(1).equals("stage")){//mItemList第二项是stage时代表已经是最后的一次分期了
                            // Last TMN step: the full pick list goes to the result page, and no
                            // stage or X extras are sent.
                            mThisItem=mItemList.remove(0);
                            mTMNResultList.add(mValueList.get(position));
                            Intent intent=new Intent(DiseaseStageDetailActivity.this,DiseaseResultStageActivity.class);
                            intent.putExtra("cancer_tmn_result",(Serializable)mTMNResultList);
                            startActivity(intent);
                        }
                    }
                }else if(stageType==3){
                    Log.v("hz",mKeyItem);
                    // Type 3 starts on the "stage" step. There, the chosen stage is forwarded to a
                    // further detail page, and no TMN list is passed.
                    if(mKeyItem.equals("stage")){//点击的是分期项目，包括Ⅰ期，Ⅱ期等，变成正常TNM的逻辑一样往下面走
                        //把当前的储存在mItemList中的元素去掉
                        mThisItem=mItemList.remove(0);
                        //跳转到下一个分期详情页面
                        Intent intent=new Intent(DiseaseStageDetailActivity.this, DiseaseStageDetailActivity.class);
                        // The chosen stage key and detail travel in this intent so the following
                        // page can send them on with its own pick.
                        intent.putExtra("cancer_stage_result",mValueList.get(position).getKey());
                        intent.putExtra("cancer_stage_detail",mValueList.get(position).getValue());
                        intent.putExtra("cancer_stage_item",(Serializable)mItemList);
                        intent.putExtra("cancer_stage_map",(Serializable)mStageMap);
                        startActivity(intent);
                    }else{//点击的不是分期项目则文字显示在页面中间
                        // A pick on a step after "stage" goes to the result page as the X row.
                        Intent intent=new Intent(DiseaseStageDetailActivity.this,DiseaseResultStageActivity.class);
                        //把当前的储存在mItemList中的元素去掉
                        mThisItem=mItemList.remove(0);
                        //传值，详细X的key和detail值
                        intent.putExtra("cancer_X_result",mValueList.get(position).getKey());
                        intent.putExtra("cancer_X_detail",mValueList.get(position).getValue());
                        //传值，分期的key和detail值
                        intent.putExtra("cancer_stage_result",getIntent().getStringExtra("cancer_stage_result"));
                        intent.putExtra("cancer_stage_detail",getIntent().getStringExtra("cancer_stage_detail"));
                        startActivity(intent);
                    }
                }
            }
        });
    }

}
