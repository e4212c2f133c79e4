/*
 * Last step of the address picker. It lists the county names of the city entry received as
 * "county_list", stores the tapped county on the "gene_address" address, then returns to
 * GeneAddressActivity. It uses the same onCreate order as the city step: setData has to run before
 * setAdapter and the listener, which dereference mCountyBean and mData.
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
import econnection.patient.xk.eventbus.GeneAddressEvent;
import econnection.patient.xk.main.adapter.NormalAdapter;
import econnection.patient.xk.main.base.BaseActivity;
import econnection.patient.xk.utils.ActivityTaskManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddressCountyActivity extends BaseActivity
{
    private ListView mLv;
    private LocalAreaBean.DataBean.CityBean mCountyBean;
    private GeneMessageBean.AddressBean mData;

    @Override
    protected int getContentView()
    {
        return R.layout.activity_address_county;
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
        ActivityTaskManager.getInstance().putActivity("AddressCountyActivity", this);
    }

    private void initView()
    {
        mLv = findViewById(R.id.county_lv);
    }

    private void setData()
    {
        mCountyBean = (LocalAreaBean.DataBean.CityBean) getIntent().getSerializableExtra("county_list");
        mData = (GeneMessageBean.AddressBean) getIntent().getSerializableExtra("gene_address");
    }

    private void setAdapter()
    {
        // The county list is already a list of strings and is handed to the adapter as is, so a
        // row position is also an index into getCounty().
        List<String> list = mCountyBean.getCounty();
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
                // No extras go into this intent. With CLEAR_TOP and SINGLE_TOP, an existing
                // GeneAddressActivity in the back stack receives the intent through onNewIntent
                // instead of being recreated.
                Intent intent = new Intent(AddressCountyActivity.this, GeneAddressActivity.class);
                // back to the address form under the picker, closing the three steps
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // This completes the address: province and city were set on this same object by
                // the two earlier steps.
                mData.setCounty(mCountyBean.getCounty().get(position));
                GeneAddressEvent event = new GeneAddressEvent(mData);
                // The finished address reaches the form only through this event, posted before the
                // form comes back to the top.
                EventBus.getDefault().post(event);
                startActivity(intent);
            }
        });
    }
}
