/*
 * Lists clinic entries for a patient filtered by area, and lets the user pick another area from a
 * wheel dialog. onCreate runs init, initView, setData and setClick in that order: the model needs
 * its listener before setData sends the first request, and the views must be found before handlers
 * attach to them. Results come back through onDataSuccess, which stores them in mDataList and
 * rebuilds the ListView adapter. Item clicks open WebActivity with the clicked entry's URL.
 */
package econnection.patient.xk.main.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import econnection.patient.xk.R;
import econnection.patient.xk.bean.ClinicItemBean;
import econnection.patient.xk.interfaces.IInternetDataListener;
import econnection.patient.xk.main.adapter.MessageAdapter;
import econnection.patient.xk.main.base.BaseActivity;
import econnection.patient.xk.model.GeneClinicModel;
import econnection.patient.xk.utils.ActivityTaskManager;
import econnection.patient.xk.widget.WheelView;

import java.util.Arrays;
import java.util.List;

public class GeneClinicActivity extends BaseActivity implements View.OnClickListener, IInternetDataListener {

    @Override
    protected int getContentView() {
        return R.layout.activity_gene_clinic;
    }

    private RelativeLayout mAreaRel;
    private TextView mAreaTv;
    private ListView mLv;
    /**
     * Area names from the message_area string array, used as the wheel's items.
     */
    private String[] mProvince;
    private String mPaitentId;

    /**
     * onDataSuccess handles only responses carrying this request code and ignores the rest.
     */
    private final int GENE_CLINIC = 1;

    private GeneClinicModel model;
    private List<ClinicItemBean> mDataList;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initView();
        setData();
        setClick();
    }

    private void init() {
        ActivityTaskManager.getInstance().putActivity("GeneClinicActivity", this);
        model = new GeneClinicModel(this);
        model.setInternetDataListener(this);
    }

    private void initView() {
        mAreaRel = (RelativeLayout) findViewById(R.id.clinic_area_rel);
        mAreaTv = (TextView) findViewById(R.id.clinic_area_tv);
        mLv = (ListView) findViewById(R.id.clinic_lv);
    }


    private void setData() {
        mProvince = getResources().getStringArray(R.array.message_area);
        mPaitentId = getIntent().getStringExtra("patient_id");

        // The first load uses a fixed default area string, not a value from mProvince or the area
        // TextView.
        model.getMessageData(mPaitentId, "全国");
    }

    private void setClick() {
        mAreaRel.setOnClickListener(this);
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(GeneClinicActivity.this,WebActivity.class);
                // Position i indexes mDataList directly, so the list must be the same one the
                // current adapter was built from.
                intent.putExtra("web_url",mDataList.get(i).getUrl());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clinic_area_rel:
                View out = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
                WheelView wv = (WheelView) out.findViewById(R.id.wheel_view_wv);
                wv.setOffset(1);
                List<String> seletion = Arrays.asList(mProvince);
                wv.setItems(seletion);
                // Preselects the area currently shown. For items ["A","B","C"] with "C" shown,
                // positions 0 and 1 set selection 0, then position 2 sets 2 and breaks. If nothing
                // matches, the selection ends at 0, and an empty array sets no selection at all.
                for (int i = 0; i < seletion.size(); i++) {
                    if (mAreaTv.getText().toString().equals(seletion.get(i))) {
                        wv.setSeletion(i);
                        break;
                    } else {
                        wv.setSeletion(0);
                    }
                }

                wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onSelected(int selectedIndex, String item) {
                        mAreaTv.setText(item);
                    }
                });

                new AlertDialog.Builder(this).setTitle("请选择省份").setView(out).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Refetches with whatever the TextView holds when the button is pressed,
                        // which is the last wheel selection.
                        model.getMessageData(mPaitentId,mAreaTv.getText().toString());
                    }

                }).show();

                break;
        }
    }


    private void setAdapter(){
        MessageAdapter adapter = new MessageAdapter(this,mDataList);
        mLv.setAdapter(adapter);
    }

    @Override
    public void onDataSuccess(Object data, int requestCode) {
        if (requestCode == GENE_CLINIC){
            // Unchecked cast: for this request code the data must be a List of ClinicItemBean.
            mDataList = (List<ClinicItemBean>) data;
            setAdapter();
        }
    }
}
