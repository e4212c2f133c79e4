/*
 * Shows a patient's record as three collapsible sections: access entries, chemotherapy drug
 * records and gene records, each with a header, an arrow, a detail panel and a ScrollListView.
 * onCreate runs init, which creates EMRModel and registers this activity as its listener, then
 * binds the views, attaches the header listeners and asks the model for EMR and gene data. Results
 * come back through onDataSuccess, keyed by a request code. Each result is stored in its list
 * field, and a new adapter for that section's list view is built from it. Tapping a header flips a
 * per-section boolean that decides whether the panel is shown and which arrow icon is used.
 */
package econnection.patient.xk.main.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;

import econnection.patient.xk.R;
import econnection.patient.xk.bean.ChemotherapyDetailBean;
import econnection.patient.xk.bean.EMRBean;
import econnection.patient.xk.bean.EMRGeneBean;
import econnection.patient.xk.entity.AccessYear;
import econnection.patient.xk.interfaces.IInternetDataListener;
import econnection.patient.xk.main.adapter.AccessPostAdapter;
import econnection.patient.xk.main.adapter.ChemotherapyListAdapter;
import econnection.patient.xk.main.adapter.EMRGeneAdapter;
import econnection.patient.xk.main.base.BaseActivity;
import econnection.patient.xk.model.EMRModel;
import econnection.patient.xk.utils.ACache;
import econnection.patient.xk.utils.ActivityTaskManager;
import econnection.patient.xk.widget.ScrollListView;

import java.util.List;

public class EMRActivity extends BaseActivity implements View.OnClickListener, IInternetDataListener {

    /**
     * Created in init with this activity as its data listener; setData uses it, so init must run
     * first.
     */
    private EMRModel model;

    /**
     * Request codes compared with the what argument of onDataSuccess; they must equal the codes
     * the model passes back with each result.
     */
    private final int EMR_DATA =1;
    private final int ACCESS_DATA = 2;
    private final int GENE_DATA =3;


    private RelativeLayout mAccessRel;
    private ImageView mAccessArrow;
    private ScrollListView mAccessLv;
    private RelativeLayout mDrugRel;
    private ImageView mDrugArrow;
    private ScrollListView mDrugLv;
    private RelativeLayout mGeneRel;
    private ImageView mGeneArrow;
    private ScrollListView mGeneLv;


    private RelativeLayout mAccessDetailRel;
    private RelativeLayout mDrugDetailRel;
    private RelativeLayout mGeneDetailRel;

    private List<AccessYear> mAccessList;
    private List<ChemotherapyDetailBean>mDrugList;
    private List<EMRGeneBean.ListBean> mGeneList;

    /**
     * Expanded flags, one per section, all false at start, so the first tap on a header shows its
     * panel.
     */
    private boolean accessState,drugState,geneState;
    /**
     * Filled in init.
     */
    private ACache mCache;

    @Override
    protected int getContentView() {
        return R.layout.activity_emr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: setClick reads header fields that initView fills, and setData needs
        // the model that init creates. Calling setClick before initView would throw a
        // NullPointerException.
        super.onCreate(savedInstanceState);
        init();
        initView();
        setClick();
        setData();
    }

    private void setData(){
        // Each result is routed to its own case in onDataSuccess, so the order in which the two
        // replies arrive does not change what is shown.
        model.getEMRData();
        model.getGeneData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so StatService can time each
        // visit to this page; the two names must stay identical.
        StatService.onPageStart(EMRActivity.this, "患者EMR");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(EMRActivity.this, "患者EMR");
    }

    private void init(){
        mCache = ACache.get(this);
        // Registers this instance with the app-wide activity manager under a fixed key.
        ActivityTaskManager.getInstance().putActivity("EMRActivity",this);
        model = new EMRModel(this);
        model.setInternetDataListener(this);

    }

    private void setClick(){
        mAccessRel.setOnClickListener(this);
        mDrugRel.setOnClickListener(this);
        mGeneRel.setOnClickListener(this);
    }

    private void initView(){
        mAccessRel = (RelativeLayout) findViewById(R.id.emr_access_rel);
        mAccessDetailRel = (RelativeLayout) findViewById(R.id.emr_access_detail_rel);
        mAccessArrow = (ImageView)findViewById(R.id.emr_access_arrow_iv);
        mAccessLv = (ScrollListView) findViewById(R.id.emr_access_lv);

        mDrugRel = (RelativeLayout) findViewById(R.id.emr_drug_rel);
        mDrugDetailRel = (RelativeLayout) findViewById(R.id.emr_drug_detail_rel);
        mDrugArrow = (ImageView)findViewById(R.id.emr_drug_arrow_iv);
        mDrugLv = (ScrollListView) findViewById(R.id.emr_drug_lv);

        mGeneRel = (RelativeLayout) findViewById(R.id.emr_gene_rel);
        mGeneDetailRel = (RelativeLayout) findViewById(R.id.emr_gene_detail_rel);
        mGeneArrow = (ImageView)findViewById(R.id.emr_gene_arrow_iv);
        mGeneLv = (ScrollListView) findViewById(R.id.emr_gene_lv);
    }

    @Override
    public void onClick(View v) {
        // Each header toggles its own section only. For example, with accessState false the first
        // tap makes the access panel VISIBLE, sets the xk_up arrow and sets the flag to true; the
        // next tap reverses all three.
        switch (v.getId()){
            case R.id.emr_access_rel:
                if(accessState){
                    mAccessDetailRel.setVisibility(View.GONE);
                    mAccessArrow.setImageResource(R.drawable.xk_down);
                    accessState = false;
                }else {
                    mAccessDetailRel.setVisibility(View.VISIBLE);
                    mAccessArrow.setImageResource(R.drawable.xk_up);
                    accessState = true;
                }
                break;
            case R.id.emr_drug_rel:
                if(drugState){
                    mDrugDetailRel.setVisibility(View.GONE);
                    mDrugArrow.setImageResource(R.drawable.xk_down);
                    drugState = false;
                }else {
                    mDrugDetailRel.setVisibility(View.VISIBLE);
                    mDrugArrow.setImageResource(R.drawable.xk_up);
                    drugState = true;
                }
                break;
            case R.id.emr_gene_rel:
                if(geneState){
                    mGeneDetailRel.setVisibility(View.GONE);
                    mGeneArrow.setImageResource(R.drawable.xk_down);
                    geneState = false;
                }else {
                    mGeneDetailRel.setVisibility(View.VISIBLE);
                    mGeneArrow.setImageResource(R.drawable.xk_up);
                    geneState = true;
                }
                break;
        }
    }



    /**
     * Builds a new adapter over the current list on every call, replacing any adapter the list
     * view already had.
     */
    private void setAccessAdapter(){
        AccessPostAdapter adapter = new AccessPostAdapter(this,mAccessList);
        mAccessLv.setAdapter(adapter);
    }

    private void setDrugAdapter(){
        ChemotherapyListAdapter adapter = new ChemotherapyListAdapter(this,mDrugList);
        mDrugLv.setAdapter(adapter);
    }

    private void setGeneAdapter(){
        EMRGeneAdapter adapter = new EMRGeneAdapter(this,mGeneList);
        mGeneLv.setAdapter(adapter);
    }

    @Override
    public void onDataSuccess(Object object, int what) {
        Log.v("hz","收到回调");
        switch (what){
            case EMR_DATA://获取EMR数据
                // Only the prescription-use list is taken from the EMR bean; it feeds the drug
                // section.
                EMRBean emrBean =(EMRBean)object;
                mDrugList =emrBean.getPrescriptionUseList();
                setDrugAdapter();
                break;
            case ACCESS_DATA://获取出入院数据
                // Unchecked cast: the list's element type is not verified here, only when the
                // adapter reads the items.
                mAccessList = (List<AccessYear>) object;
                setAccessAdapter();
                break;
            case GENE_DATA://获取基因数据
                EMRGeneBean emrGeneBean = (EMRGeneBean)object;
                // The gene section shows the bean's inner list, not the bean itself.
                mGeneList = emrGeneBean.getList();
                setGeneAdapter();
                break;
        }
    }


}
