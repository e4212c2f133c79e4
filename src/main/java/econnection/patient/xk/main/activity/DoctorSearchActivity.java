/*
 * Filters the address book received from DoctorListActivity by doctor name and opens the chosen
 * doctor's detail page. setData keeps the full list from the doctor_list extra. Every query change
 * or submit with non-empty text rebuilds mSearchList through searchDoctor, then posts message 1 so
 * the handler rebuilds the adapter. A row click sends that doctor's id to DoctorSearchModel, and
 * the result, delivered to onDataSuccess, is forwarded to DoctorCenterActivity.
 */
package econnection.patient.xk.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import econnection.patient.xk.R;
import econnection.patient.xk.bean.AddressBookBean;
import econnection.patient.xk.bean.PersonSearchBean;
import econnection.patient.xk.interfaces.IInternetDataListener;
import econnection.patient.xk.main.adapter.AddressBookAdapter;
import econnection.patient.xk.main.base.BaseActivity;
import econnection.patient.xk.model.DoctorSearchModel;
import econnection.patient.xk.utils.ACache;
import econnection.patient.xk.utils.ActivityTaskManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加搜索医生
 */

public class DoctorSearchActivity extends BaseActivity implements IInternetDataListener {

    private ListView mLv;
    private SearchView mSearchView;

    private ACache mCache;
    private AddressBookAdapter mAdapter;
    private List<AddressBookBean.ListBean> mDataList;
    /**
     * Holds the matches for the last non-empty query; an empty query leaves it unchanged, so the
     * previous results stay on screen.
     */
    private List<AddressBookBean.ListBean> mSearchList;
    private DoctorSearchModel model;

    /**
     * Message 1 is the only one handled; both query callbacks send it, so the adapter rebuild runs
     * through the message queue of the thread that created the activity, not inside the listener.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                //通讯录搜索适配器
                setAdapter();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initView();
        setData();
        setSearchView();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_doctor_search;
    }

    private void setData() {
        Intent intent = getIntent();
        mDataList = (List<AddressBookBean.ListBean>) intent.getSerializableExtra("doctor_list");
    }

    private void init() {
        mCache = ACache.get(this);
        //将当前activity添加到栈中
        ActivityTaskManager.getInstance().putActivity("DoctorSearchActivity", this);
        model = new DoctorSearchModel(this);
        model.setInternetDataListener(this);
    }

    private void initView() {
        mLv = (ListView) findViewById(R.id.doctor_search_lv);
        mSearchView = (SearchView) findViewById(R.id.search_view);
    }

    /**
     * 设置searchView
     */
    private void setSearchView() {
        // Keeps the search field expanded instead of collapsing it to an icon.
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setQueryHint("请输入医生姓名");
        //设置提交按钮点击
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (!query.equals("")) {
                    //模糊搜索、返回搜索列表
                    mSearchList = searchDoctor(query);
                }
                // Sent even for an empty query, so the list is redrawn with whatever mSearchList
                // last held.
                handler.sendEmptyMessage(1);
                // Returning true marks the submit as handled, so SearchView does not run its
                // default action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (!newText.equals("")) {
                    mSearchList = searchDoctor(newText);
                }
                handler.sendEmptyMessage(1);
                return true;
            }
        });
    }

    /**
     * 通讯录模糊搜索
     */
    private List<AddressBookBean.ListBean> searchDoctor(String newText) {
        // A plain, case-sensitive substring match over the full list that keeps its order; for
        // example, query "ab" matches "xaby" but not "xAby".
        List<AddressBookBean.ListBean> list = new ArrayList<>();
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).getName().contains(newText)) {
                list.add(mDataList.get(i));
            }
        }
        return list;
    }

    /**
     * 通讯录适配器
     */
    private void setAdapter() {
        Log.v("hz", mDataList.toString());
        // A new adapter is built for every query change instead of one being updated in place.
        mAdapter = new AddressBookAdapter(this, mSearchList);
        mLv.setAdapter(mAdapter);
        //设置点击item事件
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击相关联的医生
                String fId = mSearchList.get(position).getId();
                // The position indexes mSearchList, the same list this adapter was given, so the
                // row and the doctor match.
                model.getDoctorData(fId);
            }
        });
    }

    @Override
    public void onDataSuccess(Object data, int type) {
        // Every callback is treated as a detail result, since getDoctorData is the only model call
        // this class makes.
        Intent intent = new Intent(this, DoctorCenterActivity.class);
        intent.putExtra("person_data", (PersonSearchBean) data);
        startActivity(intent);
    }
}
