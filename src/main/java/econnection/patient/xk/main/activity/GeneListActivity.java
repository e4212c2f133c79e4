/*
 * Shows a list of genes for a cancer name, filtered by the type passed in the intent. The cancer
 * name starts from the "cancerSon" entry in ACache and can be changed by opening
 * CancerSelectActivity for a result. Every onResume fetches through GeneListModel, so the list
 * loads on first display and again after returning from selection, because Android delivers
 * onActivityResult before onResume. onDataSuccess then rebuilds the RecyclerView.
 */
package econnection.patient.xk.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import econnection.patient.xk.R;
import econnection.patient.xk.bean.GeneListBean;
import econnection.patient.xk.interfaces.IInternetDataListener;
import econnection.patient.xk.main.adapter.GeneListAdapter;
import econnection.patient.xk.main.base.BaseActivity;
import econnection.patient.xk.model.GeneListModel;
import econnection.patient.xk.utils.ACache;

public class GeneListActivity extends BaseActivity implements IInternetDataListener {
    @BindView(R.id.main_toolBar_title)
    TextView mainToolBarTitle;
    @BindView(R.id.gene_cancer_tv)
    TextView geneCancerTv;
    @BindView(R.id.gene_list_rv)
    RecyclerView geneListRv;

    private GeneListModel mModel;
    private ACache mCache;
    private GeneListBean mData;
    private String cancer;
    private String type;
    /**
     * Links the startActivityForResult call in onClick to the matching branch in onActivityResult.
     */
    private static final int GENE_REQUEST_CODE = 3;

    @Override
    protected int getContentView() {
        return R.layout.activity_gene_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before init, which writes the toolbar title.
        ButterKnife.bind(this);

        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    private void init() {
        mCache = ACache.get(this);
        mModel = new GeneListModel(this);
        mModel.setInternetDataListener(this);
        type = getIntent().getStringExtra("type");
        mainToolBarTitle.setText(type);
        cancer = mCache.getAsString("cancerSon");
    }

    private void getData() {
        // Only the fixed type string is sent as a filter; any other type sends an empty string.
        if (type.equals("遗传检测")) {
            mModel.getGeneList(cancer, "遗传检测");
        }else {
            mModel.getGeneList(cancer, "");
        }

    }

    private void setAdapter() {
        geneCancerTv.setText(cancer);
        GeneListAdapter adapter = new GeneListAdapter(this, mData.getList());
        geneListRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        geneListRv.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case GENE_REQUEST_CODE:
                    // Only the field changes; the cache entry read in init stays as it was, so a
                    // new instance starts from the cached value again.
                    cancer = data.getStringExtra("cancer");
                    break;
            }
        }
    }

    @Override
    public void onDataSuccess(Object data, int requestCode) {
        // requestCode is not checked, so every response replaces mData and rebuilds the adapter.
        mData = (GeneListBean) data;
        setAdapter();
    }

    @OnClick(R.id.gene_cancer_tv)
    public void onClick() {
        Intent intent = new Intent(this,CancerSelectActivity.class);
        intent.putExtra("cancer",cancer);
        intent.putExtra("type","gene");
        startActivityForResult(intent,GENE_REQUEST_CODE);
    }
}
