/*
 * Shows a list of side effects together with the treatment and prevention items of one of them.
 * setData takes a serializable index object from the launching intent, fills the side-effect list,
 * and fills both lower lists from the first entry's second-level groups. The side-effect adapter
 * receives this activity as its data listener; onDataSuccess with flag 2 replaces the second-level
 * list and refills both lower lists.
 */
package econnection.patient.xk.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import econnection.patient.xk.R;
import econnection.patient.xk.bean.SideEffectIndexBean;
import econnection.patient.xk.interfaces.IInternetDataListener;
import econnection.patient.xk.main.adapter.SideEffectAdapter;
import econnection.patient.xk.main.adapter.SideEffectPreventAdapter;
import econnection.patient.xk.main.adapter.SideEffectTreatAdapter;
import econnection.patient.xk.main.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：不良反应治疗方案及预防措施
 */

public class SideEffectProcessActivity extends BaseActivity implements IInternetDataListener {

    @BindView(R.id.prevention_ll)
    LinearLayout preventionLl;
    @BindView(R.id.treatment_ll)
    LinearLayout treatmentLl;
    @BindView(R.id.side_effect_list_rv)
    RecyclerView sideEffectListRv;
    @BindView(R.id.prevention_list_rv)
    RecyclerView preventionListRv;
    @BindView(R.id.treatment_list_rv)
    RecyclerView treatmentListRv;

    /**
     * Top-level entries; each entry carries its own second-level list.
     */
    private List<SideEffectIndexBean.ResLisBean> sideEffectList;
    /**
     * Second-level groups of the selected entry: position 0 holds treatment items and position 1
     * prevention items, so the list needs at least two groups.
     */
    private List<SideEffectIndexBean.ResLisBean.SecItemBean> sideEffectSecList;

    /**
     * Flag that onDataSuccess matches to accept a new second-level list; other flags are ignored.
     */
    private static final int GET_SIDE_EFFECT_SEC_LIST = 2;//不良反应二级目录


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding fills the annotated views that setData and the adapter setters use, so it runs
        // before init.
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_side_effect_process;
    }

    private void init() {
        sideEffectList = new ArrayList<>();
        sideEffectSecList = new ArrayList<>();
        setData();
    }

    private void setData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The intent must carry extras holding "side_effect_data"; a null object shows nothing,
        // otherwise the first entry's groups are shown first.
        SideEffectIndexBean sideEffectIndexBean = (SideEffectIndexBean) bundle.getSerializable("side_effect_data");
        if (sideEffectIndexBean != null) {
            sideEffectList = sideEffectIndexBean.getRes_lis();
            setSideEffectAdapter();
            sideEffectSecList = sideEffectList.get(0).getSec_item();
            setSideEffectTreatAdapter();
            setSideEffectPreventAdapter();
        }
    }


    /**
     * Description：不良反应列表
     */
    private void setSideEffectAdapter() {
        SideEffectAdapter sideEffectAdapter = new SideEffectAdapter(this, sideEffectList);
        sideEffectAdapter.setDataSuccess(this);
        sideEffectListRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        sideEffectListRv.setAdapter(sideEffectAdapter);
    }


    private void setSideEffectTreatAdapter() {
        // An empty treatment group hides the whole treatment section instead of showing an empty
        // list; the prevention section below follows the same rule for group 1.
        if (sideEffectSecList.get(0).getItem().isEmpty()) {
            treatmentLl.setVisibility(View.GONE);
        } else {
            treatmentLl.setVisibility(View.VISIBLE);
            SideEffectTreatAdapter sideEffectTreatAdapter = new SideEffectTreatAdapter(this, sideEffectSecList.get(0).getItem());
            treatmentListRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            treatmentListRv.setAdapter(sideEffectTreatAdapter);
        }
    }


    private void setSideEffectPreventAdapter() {
        if (sideEffectSecList.get(1).getItem().isEmpty()) {
            preventionLl.setVisibility(View.GONE);
        } else {
            preventionLl.setVisibility(View.VISIBLE);
            SideEffectPreventAdapter sideEffectPreventAdapter = new SideEffectPreventAdapter(this, sideEffectSecList.get(1).getItem());
            preventionListRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            preventionListRv.setAdapter(sideEffectPreventAdapter);
        }
    }

    @Override
    public void onDataSuccess(Object body, int flag) {
        if (flag == GET_SIDE_EFFECT_SEC_LIST) {
            // Unchecked cast: a body sent with flag 2 must be a list of second-level groups in the
            // same order, treatment at 0 and prevention at 1. Each call builds fresh adapters for
            // both lists.
            sideEffectSecList = (List<SideEffectIndexBean.ResLisBean.SecItemBean>) body;//获取不良反应子目列表
            setSideEffectTreatAdapter();
            setSideEffectPreventAdapter();
        }
    }
}
