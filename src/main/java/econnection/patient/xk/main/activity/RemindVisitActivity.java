/*
 * Shows a list of visit reminders for one push item and opens PostPhotoActivity for a tapped
 * entry. The item comes from the intent extra "data" or is loaded by RemindVisitModel from the
 * "push_id" extra; the model reports results to onDataSuccess, where type 1 replaces mData and
 * re-runs setData. onRestart asks the model to reload the same push id, so the list is rebuilt
 * with a new adapter each time the screen returns.
 */
package econnection.patient.xk.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import econnection.patient.xk.R;
import econnection.patient.xk.bean.RemindVisitBean;
import econnection.patient.xk.bean.WorkResultBean;
import econnection.patient.xk.interfaces.IInternetDataListener;
import econnection.patient.xk.main.adapter.RemindVisitAdapter;
import econnection.patient.xk.main.base.BaseActivity;
import econnection.patient.xk.model.RemindVisitModel;
import econnection.patient.xk.utils.ACache;
import econnection.patient.xk.utils.ActivityTaskManager;

import java.util.List;

public class RemindVisitActivity extends BaseActivity implements IInternetDataListener
{
    private RemindVisitBean mBody;
    private WorkResultBean mData;
    private ACache mCache;
    private ListView mRemindLv;
    private RemindVisitAdapter mAdapter;
    private RemindVisitModel model;

    @Override
    protected int getContentView()
    {
        return R.layout.activity_remind_visit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initView();
        setClick();
        setData();
    }

    private void init()
    {
        mCache = ACache.get(this);
        model = new RemindVisitModel(this);
        model.setInternetDataListener(this);
        // The activity registers itself with ActivityTaskManager under the name
        // "RemindVisitActivity".
        ActivityTaskManager.getInstance().putActivity("RemindVisitActivity",this);
        mData =(WorkResultBean) getIntent().getSerializableExtra("data");
    }

    /**
     * Reloads the list when coming back, for example from PostPhotoActivity, so finished items
     * update; the result arrives as type 1 in onDataSuccess(). Before the first load there is
     * nothing to reload.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        Log.v("hz","onRestart");
        if(mData != null)
        {
            model.updateWorkList(mData.getPushId());
        }
    }

    private void  initView()
    {
        mRemindLv = (ListView) findViewById(R.id.visit_lv);
    }

    /**
     * 设置数据
     */
    private void setData()
    {
        if(mData == null)
        {
            String pushId = getIntent().getStringExtra("push_id");
            // The model loads the item asynchronously; it arrives as type 1 in onDataSuccess,
            // which sets mData and calls back here.
            model.updateWorkList(pushId);
        }
        else
        {
            String strData = (String) mData.getBody();
            Gson gson = new Gson();
            // The body string is parsed into the visit bean, whose list backs the adapter and the
            // click handler.
            mBody = gson.fromJson(strData, new TypeToken<RemindVisitBean>(){}.getType());
            setAdapter();
        }
    }

    private void setAdapter()
    {
        List<RemindVisitBean.ListBean> list = mBody.getList();
        // A new adapter replaces any earlier one, so each reload shows the list from the latest
        // body.
        mAdapter = new RemindVisitAdapter(this, list);
        mRemindLv.setAdapter(mAdapter);
    }

    private void setClick()
    {
        mRemindLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list is read from the current mBody at click time, so positions match the
                // adapter built from that same list.
                List<RemindVisitBean.ListBean> list = mBody.getList();
                Intent intent = new Intent(RemindVisitActivity.this, PostPhotoActivity.class);
                // The tapped entry is passed whole as the "remind_item" extra for
                // PostPhotoActivity.
                intent.putExtra("remind_item",list.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDataSuccess(Object data, int type)
    {
        // Other type codes from the model are ignored.
        if(type == 1)
        {
            mData = (WorkResultBean) data;
            setData();
        }
    }
}
