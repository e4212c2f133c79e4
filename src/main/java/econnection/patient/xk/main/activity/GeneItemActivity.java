/*
 * Shows the strings passed in the "gene_list" intent extra as a grid through GeneGridAdapter.
 * onCreate reads the extra in setData before setAdapter, so the adapter receives the list, and
 * initView must already have found the grid.
 */
package econnection.patient.xk.main.activity;

import android.os.Bundle;
import android.widget.GridView;

import econnection.patient.xk.R;
import econnection.patient.xk.main.adapter.GeneGridAdapter;
import econnection.patient.xk.main.base.BaseActivity;
import econnection.patient.xk.utils.ActivityTaskManager;

import java.util.List;

public class GeneItemActivity extends BaseActivity {

    private List<String> mGenelist;
    private GridView mGv;

    @Override
    protected int getContentView() {
        return R.layout.activity_gene_item;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initView();
        setData();
        setAdapter();
    }

    private void initView(){
        mGv = (GridView) findViewById(R.id.gene_gv);
    }

    private void init(){
        // Registers this instance with ActivityTaskManager under the key "GeneItemActivity".
        ActivityTaskManager.getInstance().putActivity("GeneItemActivity",this);
    }

    private void setData(){
        mGenelist = getIntent().getStringArrayListExtra("gene_list");
    }

    private void setAdapter(){
        GeneGridAdapter adapter = new GeneGridAdapter(this,mGenelist);
        mGv.setAdapter(adapter);
    }
}
