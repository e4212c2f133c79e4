/*
 * Address-book screen that lists the patient's doctors and flags pending friend requests.
 * DoctorListModel does the network work and reports back through onDataSuccess with a type code.
 * That code is matched against DOCTOR_LIST, DOCTOR_DETAIL and DOCTOR_NEW to fill the list, open a
 * doctor's detail page or toggle the new-friend red dot. The results are kept in fields so the
 * new-friend and search rows can pass them on to DoctorNewActivity and DoctorSearchActivity.
 * onCreate asks only for new requests, while onRestart asks for both sets.
 */
package econnection.patient.xk.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;

import econnection.patient.xk.R;
import econnection.patient.xk.bean.AddressBookBean;
import econnection.patient.xk.bean.FriendRequestBean;
import econnection.patient.xk.bean.PersonSearchBean;
import econnection.patient.xk.interfaces.IInternetDataListener;
import econnection.patient.xk.main.adapter.AddressBookAdapter;
import econnection.patient.xk.main.base.BaseActivity;
import econnection.patient.xk.model.DoctorListModel;
import econnection.patient.xk.utils.ACache;
import econnection.patient.xk.utils.ActivityTaskManager;
import econnection.patient.xk.widget.ScrollListView;

import java.io.Serializable;
import java.util.List;

/**
 * 通信录
 */

public class DoctorListActivity extends BaseActivity implements View.OnClickListener, IInternetDataListener {

    private Toolbar mToolbar;
    private RelativeLayout mNewFriendRel;
    private RelativeLayout mSearchRel;
    private ScrollListView mAddressLv;
    private ImageView mRedPointIv;

    /**
     * Type codes compared with the type argument of onDataSuccess; each one selects a single
     * branch there.
     */
    private final int DOCTOR_LIST = 1;      //通信录列表
    private final int DOCTOR_DETAIL = 2;    //通信录列表详情
    private final int DOCTOR_NEW = 3;       //新朋友

    private ACache mCache;
    /**
     * Null until a DOCTOR_LIST result arrives and replaced whole on each one; read by the row
     * click handler and the search row.
     */
    private List<AddressBookBean.ListBean> mDataList;
    /**
     * Null until a DOCTOR_NEW result arrives; the new-friend row passes it on as an extra.
     */
    private FriendRequestBean mNewData;
    private DoctorListModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initView();
        setClick();
        // In this class the doctor list itself is requested only from onRestart.
        model.getNewDoctor();   //获取新朋友列表

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes both sets when the user comes back, for example after DoctorNewActivity
        // finishes following an accepted request.
        model.getDoctorList();
        model.getNewDoctor();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_docter_list;
    }

    private void init() {
        mCache = ACache.get(this);
        // The listener is set here, before onCreate makes its first model call, so that result
        // reaches onDataSuccess.
        model = new DoctorListModel(this);
        model.setInternetDataListener(this);
        //将当前activity添加到栈中
        ActivityTaskManager.getInstance().putActivity("DoctorListActivity", this);
    }

    /**
     * menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_doctor_search, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    private void initView() {
        mRedPointIv = (ImageView) findViewById(R.id.doctor_red_point);
        mNewFriendRel = (RelativeLayout) findViewById(R.id.doctor_friend_new_rel);
        mSearchRel = (RelativeLayout) findViewById(R.id.doctor_friend_search_rel);
        mAddressLv = (ScrollListView) findViewById(R.id.address_book_lv);
        mToolbar = (Toolbar) findViewById(R.id.main_toolBar);
    }

    /**
     * 设置通信录适配器
     */
    private void setAdapter() {
        // A new adapter is built for each list result rather than the old one being updated.
        AddressBookAdapter adapter = new AddressBookAdapter(this, mDataList);
        mAddressLv.setAdapter(adapter);
    }

    private void setClick() {
        mNewFriendRel.setOnClickListener(this);
        mSearchRel.setOnClickListener(this);
        mToolbar.setOnMenuItemClickListener(onMenuItemClick);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        //设置点击通讯录详情事件
        mAddressLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mDataList directly, which matches because the adapter was
                // built from that same list.
                String fId = mDataList.get(position).getId();
                // The detail arrives later in onDataSuccess as DOCTOR_DETAIL.
                model.postDetail(fId);
            }
        });
    }

    public Toolbar.OnMenuItemClickListener onMenuItemClick = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.doctor_search:
                    //进入搜索添加好友页面
                    Intent intent = new Intent(DoctorListActivity.this, DoctorAddActivity.class);
                    startActivity(intent);
                    break;
            }
            // Returns true for every item, so the event counts as handled even when no case
            // matches.
            return true;
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.doctor_friend_new_rel:
                //百度统计
                StatService.onEvent(this, "P_comm_newFriend", "P-通讯录-新朋友");
                // DoctorNewActivity calls getList on this extra, so it opens only once a DOCTOR_NEW
                // result has arrived.
                if (mNewData == null) {
                    break;
                }
                Intent intent = new Intent(DoctorListActivity.this, DoctorNewActivity.class);
                intent.putExtra("new_doctor", mNewData);
                startActivity(intent);
                break;
            case R.id.doctor_friend_search_rel:
                //百度统计
                StatService.onEvent(this, "P_comm_addFriend", "P-通讯录-加好友按钮");
                // DoctorSearchActivity filters mDataList, so it opens only once the list has arrived.
                if (mDataList == null) {
                    break;
                }
                Intent intent2 = new Intent(DoctorListActivity.this, DoctorSearchActivity.class);
                // The cast selects putExtra's Serializable overload, so the list and its items
                // must be serializable for the extra to be stored.
                intent2.putExtra("doctor_list", (Serializable) mDataList);
                startActivity(intent2);
                break;
        }
    }

    @Override
    public void onDataSuccess(Object data, int type) {
        switch (type) {
            case DOCTOR_LIST:
                // Unchecked cast: data sent with this type code must be a list of ListBean.
                mDataList = (List<AddressBookBean.ListBean>) data;
                setAdapter();
                break;
            case DOCTOR_DETAIL:
                PersonSearchBean item = (PersonSearchBean) data;
                Intent intent = new Intent(this, DoctorCenterActivity.class);
                intent.putExtra("person_data", item);
                startActivity(intent);
                break;
            case DOCTOR_NEW:
                mNewData = (FriendRequestBean) data;
                // The dot shows whenever at least one request is pending; for example a list of 2
                // shows it and an empty list hides it.
                if (!mNewData.getList().isEmpty()) {
                    mRedPointIv.setVisibility(View.VISIBLE);
                } else {
                    mRedPointIv.setVisibility(View.GONE);
                }
                break;
        }
    }
}
