/*
 * Shows a list of entries fetched from the server's clinicalTrialList call, filtered by an area
 * label and an institution label that the user changes through wheel pickers shown in dialogs. The
 * two label TextViews hold the current filter. setData seeds the area from the cached user
 * address, and getMessageData reads both labels and posts them with the cached token as JSON. On a
 * response with success 1 it stores the list in mDataList and posts message 1 to the handler,
 * which builds the adapter. Tapping a row opens WebActivity on that entry's URL.
 */
package econnection.patient.xk.main.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import econnection.patient.xk.R;
import econnection.patient.xk.bean.ClinicItemBean;
import econnection.patient.xk.bean.MessageBean;
import econnection.patient.xk.bean.MessageResultBean;
import econnection.patient.xk.constant.Constant;
import econnection.patient.xk.interfaces.IPostRetrofit;
import econnection.patient.xk.main.activity.WebActivity;
import econnection.patient.xk.main.adapter.MessageAdapter;
import econnection.patient.xk.utils.ACache;
import econnection.patient.xk.utils.RetrofitUtil;
import econnection.patient.xk.widget.WheelView;

import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 功能：message  消息
 */

public class MessageFragment extends Fragment implements View.OnClickListener {
    private RelativeLayout mMechanismRel;
    private RelativeLayout mAreaRel;
    private ListView mLv;
    private ACache mCache;
    private TextView mAreaTv;
    private TextView mMechanismTv;
    /**
     * Picker choices loaded from string array resources in setData. onClick wraps them with
     * Arrays.asList, so they must be loaded before either picker can open.
     */
    private String[] mProvince;
    private String[] mMechanism;

    /**
     * Latest list received from the server. It is null until the first successful response and is
     * replaced whole by each later one. Row clicks read URLs from it by position.
     */
    private List<ClinicItemBean> mDataList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        // init runs here, before onViewCreated, so mCache already exists when setData and
        // getMessageData read from it.
        init();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: views must be found before listeners are set and labels are filled, and
        // the area label must be set before getMessageData reads it as the location filter.
        initView(view);
        setClick();
        setData();
        getMessageData();
    }

    private void setData() {
        mProvince = getActivity().getResources().getStringArray(R.array.message_area);
        mMechanism = getActivity().getResources().getStringArray(R.array.message_mechanism);
        // An absent or empty cached address falls back to a fixed default label, so the first
        // request carries a non-empty location.
        if (mCache.getAsString("user_address") != null
                && !mCache.getAsString("user_address").equals("")) {
            mAreaTv.setText(mCache.getAsString("user_address"));
        } else {
            mAreaTv.setText("全国");
        }
    }

    private void init() {
        mCache = ACache.get(getActivity());
    }

    private void initView(View view) {
        mMechanismRel = (RelativeLayout) view.findViewById(R.id.message_mechanism_rel);
        mAreaRel = (RelativeLayout) view.findViewById(R.id.message_area_rel);
        mLv = (ListView) view.findViewById(R.id.message_country_lv);
        mAreaTv = (TextView) view.findViewById(R.id.message_area_tv);
        mMechanismTv = (TextView) view.findViewById(R.id.message_mechanism_tv);
    }

    private void setClick() {
        mMechanismRel.setOnClickListener(this);
        mAreaRel.setOnClickListener(this);
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                // position indexes mDataList, the same list handed to the adapter in setAdapter.
                intent.putExtra("web_url", mDataList.get(position).getUrl());
                startActivity(intent);

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_area_rel:
                // The picker layout is inflated fresh on each tap with no parent, because the
                // dialog supplies its container.
                View areaView = LayoutInflater.from(getActivity()).inflate(R.layout.wheel_view, null);
                WheelView areaWheel = (WheelView) areaView.findViewById(R.id.wheel_view_wv);
                areaWheel.setOffset(1);
                List<String> items = Arrays.asList(mProvince);
                areaWheel.setItems(items);

                // Preselects the entry equal to the current label. Each non-matching index first
                // resets the selection to 0, and a match at j selects j and stops the loop, so
                // with no match the wheel ends at 0. Example: a label equal to items[2] gives
                // setSeletion(0) twice, then setSeletion(2).
                for (int j = 0; j < items.size(); j++) {
                    if ((mAreaTv.getText().toString()).equals(items.get(j))) {
                        areaWheel.setSeletion(j);
                        break;
                    }
                    areaWheel.setSeletion(0);
                }

                // Scrolling writes the label at once, before OK is pressed. Dismissing the dialog
                // without OK keeps the scrolled value in the label but does not refetch.
                areaWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

                    @Override
                    public void onSelected(int selectedIndex, String item) {
                        mAreaTv.setText(item);
                    }
                });
                // OK refetches from the labels as they stand, so the request uses the newly chosen
                // area together with the current institution.
                new AlertDialog.Builder(getActivity()).setTitle("请选择省份").setView(areaView).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getMessageData();
                    }
                }).show();

                break;
            // Same flow as the area picker, applied to the institution label and its array.
            case R.id.message_mechanism_rel:
                View mechanismView = LayoutInflater.from(getActivity()).inflate(R.layout.wheel_view, null);
                WheelView mechanismWheel = (WheelView) mechanismView.findViewById(R.id.wheel_view_wv);
                mechanismWheel.setOffset(1);
                List<String> mechanisms = Arrays.asList(mMechanism);
                mechanismWheel.setItems(mechanisms);

                for (int j = 0; j < mechanisms.size(); j++) {
                    if ((mMechanismTv.getText().toString()).equals(mechanisms.get(j))) {
                        mechanismWheel.setSeletion(j);
                        break;
                    }
                    mechanismWheel.setSeletion(0);
                }

                mechanismWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

                    @Override
                    public void onSelected(int selectedIndex, String item) {
                        mMechanismTv.setText(item);
                    }
                });
                new AlertDialog.Builder(getActivity()).setTitle("请选择机构").setView(mechanismView).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getMessageData();
                    }
                }).show();

                break;
        }
    }

    /**
     * Skips building when no list has arrived yet. Each call creates a new adapter over the
     * current mDataList instead of updating an existing one.
     */
    private void setAdapter() {
        if (mDataList != null) {
            MessageAdapter adapter = new MessageAdapter(getActivity(), mDataList);
            mLv.setAdapter(adapter);
        }

    }

    /**
     * The network callback posts message 1 here, so the adapter is set on the looper of the thread
     * that created the fragment rather than inside the Retrofit callback. Other message codes are
     * ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    setAdapter();
                    break;
            }
        }
    };

    /**
     * Builds the request from the current label texts, so calling it after a picker change filters
     * by the new choice; cancer is always sent empty. The MessageBean is serialized with Gson and
     * posted as UTF-8 JSON through a Retrofit instance created for MESSAGE_URL on every call.
     */
    public void getMessageData() {
        MessageBean messageBean = new MessageBean();
        messageBean.setToken(mCache.getAsString("user"));
        messageBean.setLocation(mAreaTv.getText().toString());
        messageBean.setSource(mMechanismTv.getText().toString());
        messageBean.setCancer("");
        Gson gson = new Gson();
        String json = gson.toJson(messageBean);
        Retrofit retrofit = RetrofitUtil.createRetrofit(Constant.MESSAGE_URL);
        final IPostRetrofit iPost = retrofit.create(IPostRetrofit.class);
        Call<MessageResultBean> call = iPost.getMessageData("clinicalTrialList", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json));
        // enqueue runs asynchronously. Only a non-null body with success equal to 1 replaces
        // mDataList; a null body, any other success value, or a failure leaves the shown list as
        // it was and is at most logged.
        call.enqueue(new Callback<MessageResultBean>() {
            @Override
            public void onResponse(Call<MessageResultBean> call, Response<MessageResultBean> response) {
                if (response.body() != null) {
                    Log.v("dbg", "请求成功" + response.code());
                    if (response.body() != null && response.body().getSuccess() == 1) {
                        mDataList = response.body().getList();
                        handler.sendEmptyMessage(1);

                    }
                }
            }

            @Override
            public void onFailure(Call<MessageResultBean> call, Throwable t) {

                Log.v("dbg", "失败" + t);
            }
        });

    }
}
