/*
 * Second step of a province, city and county picker. It lists the city names of the province entry
 * received as "city_list", records the tapped name on the address carried as "gene_address", and
 * starts the county step with that address and the chosen city's entry. The order in onCreate
 * matters: setData fills the two fields that setAdapter and the click listener read.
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

public class AddressCityActivity extends BaseActivity
{
    private ListView mLv;
    /**
     * Province entry from the previous step; its getCity() list backs both the rows and the click
     * lookup, so row position i is city i.
     */
    private LocalAreaBean.DataBean mCityBean;
    private GeneMessageBean.AddressBean mData;

    @Override
    protected int getContentView()
    {
        return R.layout.activity_address_city;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        init();
        initView();
        setData();
        setAdapter();
        setClick();
    }

    private void init()
    {
        // Registers this screen with ActivityTaskManager under its own name as the key.
        ActivityTaskManager.getInstance().putActivity("AddressCityActivity", this);
    }

    private void initView()
    {
        mLv = findViewById(R.id.city_lv);
    }

    private void setData()
    {
        mCityBean = (LocalAreaBean.DataBean) getIntent().getSerializableExtra("city_list");
        mData = (GeneMessageBean.AddressBean) getIntent().getSerializableExtra("gene_address");
    }

    private void setAdapter()
    {
        List<String> list = new ArrayList<>();
        // Names are copied in list order so that a row's position indexes the same entry in
        // getCity(); an empty city list gives an empty list.
        for (int i = 0; i < mCityBean.getCity().size(); i++)
        {
            list.add(mCityBean.getCity().get(i).getName());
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
                Intent intent = new Intent(AddressCityActivity.this, AddressCountyActivity.class);
                // The address object is changed in place and then put into the next intent, so the
                // province set by the earlier step travels on with the city.
                mData.setCity(mCityBean.getCity().get(position).getName());
                intent.putExtra("gene_address", mData);
                // AddressCountyActivity reads this back as a CityBean under "county_list".
                intent.putExtra("county_list", mCityBean.getCity().get(position));
                startActivity(intent);
            }
        });
    }
}
