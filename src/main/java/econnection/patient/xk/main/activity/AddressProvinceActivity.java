/*
 * First step of the address picker. It lists province names from the LocalAreaBean received as
 * "province_list". On a tap it stores the name on the "gene_address" address and starts the city
 * step, passing that province's entry as "city_list". setClick runs before setAdapter here, which
 * works because the listener reads the fields only when a row is tapped, after setData has filled
 * them.
 */
package econnection.patient.xk.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import econnection.patient.xk.R;
import econnection.patient.xk.bean.GeneMessageBean;
import econnection.patient.xk.bean.LocalAreaBean;
import econnection.patient.xk.main.adapter.NormalAdapter;
import econnection.patient.xk.main.base.BaseActivity;
import econnection.patient.xk.utils.ActivityTaskManager;

import java.util.ArrayList;
import java.util.List;

public class AddressProvinceActivity extends BaseActivity
{
    private ListView mLv;
    private GeneMessageBean.AddressBean mData;
    private LocalAreaBean mProvinceBean;

    @Override
    protected int getContentView()
    {
        return R.layout.activity_address_province;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        init();
        initView();
        setData();
        setClick();
        setAdapter();
    }

    private void init()
    {
        // Registers this screen with ActivityTaskManager under its own name as the key.
        ActivityTaskManager.getInstance().putActivity("AddressProvinceActivity", this);
    }

    private void initView()
    {
        mLv = findViewById(R.id.province_lv);
    }

    private void setData()
    {
        mProvinceBean = (LocalAreaBean) getIntent().getSerializableExtra("province_list");
        mData = (GeneMessageBean.AddressBean) getIntent().getSerializableExtra("gene_address");
    }

    private void setAdapter()
    {
        List<String> list = new ArrayList<>();
        // One row per getData() entry, in order, so the click handler can map a position straight
        // back to getData().get(position).
        for (int i = 0; i < mProvinceBean.getData().size(); i++)
        {
            list.add(mProvinceBean.getData().get(i).getName());
        }
        NormalAdapter normalAdapter = new NormalAdapter(this, list);
        mLv.setAdapter(normalAdapter);
    }

    private void setClick()
    {
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent intent = new Intent(AddressProvinceActivity.this, AddressCityActivity.class);
                mData.setProvince(mProvinceBean.getData().get(position).getName());
                intent.putExtra("gene_address", mData);
                // Only the chosen province's DataBean goes on; AddressCityActivity reads it back
                // under the same key as a LocalAreaBean.DataBean.
                intent.putExtra("city_list", mProvinceBean.getData().get(position));
                startActivity(intent);
            }
        });
    }

}
