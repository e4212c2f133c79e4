/*
 * Shows the prescription groups for one cancer name taken from the launching intent's
 * "cancer_name" extra. onCreate builds the model, registers this activity as its listener, binds
 * the views and requests the list. The model answers through onDataSuccess, which stores the list
 * and attaches the adapter. Tapping a row opens PrescriptionListActivity with that row's position,
 * tag name and the cancer name.
 */
package econnection.patient.xk.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import econnection.patient.xk.R;
import econnection.patient.xk.bean.PrescriptionBean;
import econnection.patient.xk.interfaces.IInternetDataListener;
import econnection.patient.xk.main.adapter.PrescriptionAdapter;
import econnection.patient.xk.main.base.BaseActivity;
import econnection.patient.xk.model.PrescriptionFragmentModel;
import econnection.patient.xk.utils.ActivityTaskManager;

import java.io.Serializable;
import java.util.List;

public class ListSonActivity extends BaseActivity implements IInternetDataListener{

    private TextView listSonTv;
    private ListView mLv;
    private PrescriptionFragmentModel mModel;
    private List<PrescriptionBean.PrescriptionListBean> mDatalist;
    private String cancerName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: init must create the model before setData uses it, and initView must bind
        // mLv before setClick adds its listener.
        init();
        initView();
        setData();
        setClick();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_list_son;
    }

    private void init() {
        mModel = new PrescriptionFragmentModel(this);
        mModel.setInternetDataListener(this);
        // Records this activity with the ActivityTaskManager singleton under the key
        // "ListSonActivity".
        ActivityTaskManager.getInstance().putActivity("ListSonActivity", this);
    }

    private void initView() {
        mLv = findViewById(R.id.list_son_lv);
        listSonTv = findViewById(R.id.list_son_tv);
    }

    private void setData() {
        Intent intent = getIntent();
        cancerName = intent.getStringExtra("cancer_name");
        mModel.getPrescriptionList(cancerName);
    }

    private void setAdapter() {
        // The title is set only once data arrives, alongside the adapter.
        listSonTv.setText(cancerName);
        PrescriptionAdapter adapter = new PrescriptionAdapter(this, mDatalist);
        mLv.setAdapter(adapter);
    }

    private void setClick() {
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Position indexes mDatalist, the same list given to the adapter, so each row maps
                // to its own entry.
                Intent intent = new Intent(ListSonActivity.this, PrescriptionListActivity.class);
                Bundle bundle =new Bundle();
                bundle.putSerializable("prescription_list",(Serializable) mDatalist.get(position).getList());
                intent.putExtra("position", position);
                intent.putExtra("tag_name", mDatalist.get(position).getTagName());
                intent.putExtra("cancer_name", cancerName);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDataSuccess(Object data, int tag) {
        // Unchecked cast: the data must be a list of PrescriptionListBean, and the tag is ignored.
        // mDatalist stays null until this callback runs.
        mDatalist = (List<PrescriptionBean.PrescriptionListBean>) data;

        setAdapter();
    }
}
