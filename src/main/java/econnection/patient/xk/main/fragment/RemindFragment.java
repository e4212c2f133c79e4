/*
 * Shows the patient's reminder list, which is loaded in two chained requests on each resume,
 * manual refresh or refresh event. getData asks the model for the recommended doctor; the callback
 * stores and caches that result and then asks for push data, whose callback fills mDataList and
 * rebuilds the list or an empty-state panel. Tapping an item marks an unread one with status 1 and
 * opens the screen for its category, and long-pressing offers removal, sent as status 2. The
 * fragment subscribes to EventBus while it exists and unsubscribes in onDestroy.
 */
package econnection.patient.xk.main.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import econnection.patient.xk.R;
import econnection.patient.xk.bean.PersonSearchBean;
import econnection.patient.xk.bean.WorkNotificationBean;
import econnection.patient.xk.bean.WorkResultBean;
import econnection.patient.xk.bean.WorkResultListBean;
import econnection.patient.xk.eventbus.RemindEvent;
import econnection.patient.xk.interfaces.IInternetDataListener;
import econnection.patient.xk.main.activity.DoctorCenterActivity;
import econnection.patient.xk.main.activity.RemindDrugUseActivity;
import econnection.patient.xk.main.activity.RemindGeneActivity;
import econnection.patient.xk.main.activity.RemindSignInActivity;
import econnection.patient.xk.main.activity.RemindVisitActivity;
import econnection.patient.xk.main.adapter.WorkListAdapter;
import econnection.patient.xk.model.RemindFragmentModel;
import econnection.patient.xk.utils.ACache;
import econnection.patient.xk.utils.ActivityUtil;
import econnection.patient.xk.widget.ScrollListView;
import com.fenmefen.tumourhelper.main.activity.CaptureActivity2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Receives both model results through onDataSuccess, which tells them apart by the numeric code.
 */
public class RemindFragment extends Fragment implements IInternetDataListener {
    private ScrollListView mLv;
    private LinearLayout remindNullLl;
    private SwipeRefreshLayout mSv;
    private TextView remindNullTv,remindNullDocTv;
    private RemindFragmentModel model;
    private WorkListAdapter mAdapter;
    private ACache mCache;
    /**
     * Replaced as a whole by each push result; click handlers index into it by list position, so
     * it must match what the adapter shows.
     */
    private List<WorkResultBean> mDataList;
    /**
     * Set only by the doctor-result callback, so the add-doctor button reads it only after at
     * least one load has finished.
     */
    private PersonSearchBean mBean;
    /**
     * An empty string means no doctor is linked, which setAdapter checks before looking at the
     * list.
     */
    private String hasDoctor;
    private Button remindNullDocBtn;
    /**
     * Result codes matched in onDataSuccess: 2 is the doctor result, which triggers the push
     * request, and 1 is the push result.
     */
    private final int UPDATE_DATA = 1, GET_DOTOCOR = 2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_remind, container, false);
        // Runs before the view exists, so only non-view state is set up here; views are bound
        // later in onViewCreated.
        init();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        setClick();
        setView();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made in the opened detail screens show up on return.
        getData();
    }

    private void init() {
        mCache = ACache.get(getActivity());

        // onCreateView can run again for the same fragment instance, and EventBus rejects
        // registering a subscriber twice, so the check avoids that.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mDataList = new ArrayList<>();
        model = new RemindFragmentModel(getActivity());
        model.setInternetDataListener(this);
    }

    private void initView(View view) {

        mLv = (ScrollListView) view.findViewById(R.id.remind_lv);
        mSv = (SwipeRefreshLayout) view.findViewById(R.id.swipe_srl);
        remindNullDocBtn = (Button) view.findViewById(R.id.remind_add_doc_btn);
        remindNullDocTv = (TextView) view.findViewById(R.id.remind_null_doc_tv);
        remindNullLl = (LinearLayout) view.findViewById(R.id.remind_null_ll);
        remindNullTv = (TextView) view.findViewById(R.id.remind_null_tv);
    }

    private void setView() {
        mSv.setColorSchemeColors(getResources().getColor(R.color.xk_base_green));
        mSv.setDistanceToTriggerSync(300);
        mSv.setProgressBackgroundColorSchemeColor(Color.WHITE);
        mSv.setSize(SwipeRefreshLayout.DEFAULT);
    }

    private void setAdapter() {
        // The no-doctor case takes priority: even a non-empty list is hidden and the add-doctor
        // prompt is shown instead.
        if (hasDoctor.equals("")) {
            remindNullLl.setVisibility(View.VISIBLE);
            remindNullDocTv.setVisibility(View.VISIBLE);
            remindNullDocBtn.setVisibility(View.VISIBLE);
            remindNullTv.setVisibility(View.GONE);
            return;
        } else if (mDataList.isEmpty()) {
            remindNullLl.setVisibility(View.VISIBLE);
            remindNullTv.setVisibility(View.VISIBLE);
            remindNullDocBtn.setVisibility(View.GONE);
            remindNullDocTv.setVisibility(View.GONE);
            return;
        }
        remindNullLl.setVisibility(View.GONE);
        // A new adapter is made for each load rather than updating the old one, since mDataList
        // now points to a new list.
        mAdapter = new WorkListAdapter(getActivity(), mDataList);
        mLv.setAdapter(mAdapter);
    }

    private void getData() {
        // Starts the chain only; the push data is requested from the doctor-result callback, so
        // the two always arrive in that order.
        model.getRecomDoctor();
    }

    private void setClick() {
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The category text chooses the target screen; a category matching none of the
                // branches does nothing and leaves the status unchanged.
                String category = mDataList.get(i).getCategory();
                if (category.equals("签到")) {
                    if (mDataList.get(i).getStatus() == 0) {
                        // Status 0 marks an unread item; opening it reports status 1 for its push
                        // id before the detail screen starts.
                        model.changeStatus(mDataList.get(i).getPushId(),1);
                    }
                    ActivityUtil.startActivityOneBundle(getActivity(), RemindSignInActivity.class, "data", mDataList.get(i));
                } else if (category.equals("服药")) {
                    if (mDataList.get(i).getStatus() == 0) {
                        model.changeStatus(mDataList.get(i).getPushId(),1);
                    }
                    Intent intent = new Intent(getActivity(), RemindDrugUseActivity.class);
                    intent.putExtra("data", mDataList.get(i));
                    intent.putExtra("push_id",mDataList.get(i).getPushId());
                    getActivity().startActivity(intent);
                }else if (category.equals("随访项目")) {
                    if (mDataList.get(i).getStatus() == 0) {
                        model.changeStatus(mDataList.get(i).getPushId(),1);
                    }
                    ActivityUtil.startActivityOneBundle(getActivity(), RemindVisitActivity.class, "data", mDataList.get(i));
                }else if (category.equals("基因检测服务")) {
                    if (mDataList.get(i).getStatus() == 0) {
                        model.changeStatus(mDataList.get(i).getPushId(),1);
                    }
                    ActivityUtil.startActivityOneBundle(getActivity(), RemindGeneActivity.class, "data", mDataList.get(i));
                }else if (category.equals("通知")) {
                    if (mDataList.get(i).getStatus() == 0) {
                        model.changeStatus(mDataList.get(i).getPushId(), 1);
                    }
                    // The cast works because onDataSuccess turned every body into a JSON string;
                    // Gson then reads the notification URL out of it.
                    String json = (String) mDataList.get(i).getBody();
                    Gson gson = new Gson();
                    WorkNotificationBean bean = gson.fromJson(json,new TypeToken<WorkNotificationBean>(){}.getType());
                    ActivityUtil.openUrlActivity(getActivity(),bean.getUrl());
                }
            }
        });
        mLv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                deleteDialog(position);
                // Returning true consumes the long press, so a normal item click does not also
                // fire.
                return true;
            }
        });

        mSv.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
                // The spinner is stopped right after the request starts rather than when the data
                // arrives.
                mSv.setRefreshing(false);
            }
        });

        remindNullDocBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-null error in the doctor result sends the user to CaptureActivity2;
                // otherwise the recommended doctor opens in the doctor center.
                if (mBean.getError() != null) {
                    ActivityUtil.startActivity(getActivity(), CaptureActivity2.class, false);
                    return;
                }
                Intent intent = new Intent(getActivity(), DoctorCenterActivity.class);
                intent.putExtra("person_data",mBean);
                intent.putExtra("is_recomm",true);
                startActivity(intent);
            }
        });
    }


    private void deleteDialog(final int position) {
        String[] items = {"从列表中删除"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (i == 0) {
                    // Removal only reports status 2 for the push id; the list changes on the next
                    // load, not here.
                    model.changeStatus(mDataList.get(position).getPushId(),2);
                }
            }
        });
        builder.show();
    }

    @Override
    public void onDataSuccess(Object o, int code) {
        switch (code) {
            case UPDATE_DATA:
                Log.v("hz","网上拉取数据成功");
                WorkResultListBean bean = (WorkResultListBean) o;
                hasDoctor = bean.getDoctor();
                // A null list leaves the current views and the list they show as they are.
                // hasDoctor is already updated.
                if(bean.getList() == null)
                    return;
                mDataList = bean.getList();
                for (int i = 0;i < mDataList.size();i++) {
                    // Each body is re-serialized in place, so an object body becomes its JSON
                    // text; a list of 3 items gets 3 string bodies before the adapter sees them.
                    mDataList.get(i).setBody(JSON.toJSONString(mDataList.get(i).getBody()));
                }
                setAdapter();
                break;
            case GET_DOTOCOR:
                mBean = (PersonSearchBean)o;
                // Stored under "recomm_doc" so other screens can read the last doctor result from
                // the cache.
                mCache.put("recomm_doc",mBean);
                // Requesting push data here, after mBean is set, keeps the doctor button and
                // hasDoctor consistent with the list.
                model.getPushData();
                break;
        }
    }

    @Subscribe
    public void Event(RemindEvent event) {
        // Only events with isRefresh set reload; others are ignored.
        if (event.isRefresh) {
            getData();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here, not in onDestroyView, matches registration in init, which lasts for
        // the fragment's whole life.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
