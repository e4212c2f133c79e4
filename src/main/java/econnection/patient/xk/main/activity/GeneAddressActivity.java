/*
 * Edits a gene-test mailing address passed in as the "gene_address" extra. onCreate registers with
 * EventBus, binds views, reads the address bean and the province data parsed from area.json,
 * attaches click handlers and shows the address. Tapping the region row opens
 * AddressProvinceActivity with the province list and the current bean. A GeneAddressEvent received
 * later replaces mData and refreshes the region text. Saving checks that the fields are filled,
 * writes the detail text into the bean, posts it as a GeneAddressEvent and finishes.
 */
package econnection.patient.xk.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import econnection.patient.xk.R;
import econnection.patient.xk.bean.GeneMessageBean;
import econnection.patient.xk.bean.LocalAreaBean;
import econnection.patient.xk.eventbus.GeneAddressEvent;
import econnection.patient.xk.main.base.BaseActivity;
import econnection.patient.xk.utils.ActivityTaskManager;
import econnection.patient.xk.utils.LocalJsonResolutionUtil;
import econnection.patient.xk.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GeneAddressActivity extends BaseActivity implements View.OnClickListener {



    private LocalAreaBean mProvinceBean;
    private GeneMessageBean.AddressBean mData;
    private RelativeLayout addressRel;
    private TextView addressTv;
    private EditText detailEdt;
    private Button saveBtn;

    @Override
    protected int getContentView() {
        return R.layout.activity_gene_address;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initView();
        // setData must run before setView, which reads mData.
        setData();
        setClick();
        setView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init so the finished activity receives no more address
        // events.
        EventBus.getDefault().unregister(this);
    }

    private void init(){
        ActivityTaskManager.getInstance().putActivity("GeneAddressActivity",this);
        EventBus.getDefault().register(this);
    }
    private void initView(){
        addressRel = (RelativeLayout) findViewById(R.id.gene_address_rel);
        addressTv = (TextView) findViewById(R.id.gene_address_tv);
        detailEdt = (EditText) findViewById(R.id.gene_address_detail_edt);
        saveBtn = (Button)findViewById(R.id.gene_address_save_btn);
    }

    private void setData(){
        mData = (GeneMessageBean.AddressBean) getIntent().getSerializableExtra("gene_address");
        String json =LocalJsonResolutionUtil.getJson(this,"area.json");
        // The area data is parsed once per creation and only passed on to the province picker.
        mProvinceBean = LocalJsonResolutionUtil.JsonToObject(json,LocalAreaBean.class);
    }


    private void setView(){
        // Joins province, city and county with two spaces between each part.
        addressTv.setText(mData.getProvince()+"  "+mData.getCity()+"  "+mData.getCounty());
        detailEdt.setText(mData.getAddress());
    }



    private void setClick(){
        saveBtn.setOnClickListener(this);
        addressRel.setOnClickListener(this);
    }

    private void saveData(){
      mData.setAddress(detailEdt.getText().toString());
      EventBus.getDefault().post(new GeneAddressEvent(mData));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.gene_address_save_btn:
                // Saving is refused if the region text, the detail text or the bean's county is
                // empty.
                if(addressTv.getText().toString().equals("")||
                        detailEdt.getText().toString().equals("")||mData.getCounty().equals("")){
                    ToastUtil.showToast(this,"请填写完整数据");
                }else{
                    saveData();
                    finish();
                }
                break;
            case R.id.gene_address_rel:
                Intent i = new Intent(this,AddressProvinceActivity.class);
                i.putExtra("province_list",mProvinceBean);
                // The picker gets the current bean, which comes back through a GeneAddressEvent.
                i.putExtra("gene_address",mData);
                startActivity(i);
                break;
        }
    }

    /**
     * Runs on the posting thread by default. Because this activity is still registered, it also
     * receives its own event from saveData before finish.
     */
    @Subscribe
    public void onAddressEvent(GeneAddressEvent event){
        // Only the region text is refreshed; the detail field keeps whatever was typed until save
        // copies it into the new bean.
        mData = event.bean;
        addressTv.setText(mData.getProvince()+"  "+mData.getCity()+"  "+mData.getCounty());

    }
}
