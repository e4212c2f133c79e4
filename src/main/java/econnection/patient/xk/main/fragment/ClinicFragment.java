/*
 * Shows a list of clinical trial entries filtered by province and institution. When the view is
 * created, it reads the cached cancer name and province and loads both option arrays from
 * resources. It then posts a query with the token, the two label texts and the cancer name. A
 * successful response replaces mDataList, and Handler message 1 then binds it to the ListView
 * through a MessageAdapter. Picking a value in either wheel dialog rewrites its label, and
 * confirming reruns the query with the labels as filters; tapping a row opens that entry's URL.
 */
package econnection.patient.xk.main.fragment;

import android.content.DialogInterface;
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
import econnection.patient.xk.main.adapter.MessageAdapter;
import econnection.patient.xk.utils.ACache;
import econnection.patient.xk.utils.ActivityUtil;
import econnection.patient.xk.utils.RetrofitUtil;
import econnection.patient.xk.utils.ToastUtil;
import econnection.patient.xk.widget.WheelView;

import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ClinicFragment extends Fragment implements View.OnClickListener{

    private RelativeLayout mMechanismRel,mAreaRel;
    private TextView mAreaTv,mMechanismTv;
    private ListView mLv;
    private ACache mCache;
    /**
     * Option arrays loaded from resources in setData; the wheel dialogs list them in this order.
     */
    private String[] mProvince,mMechanism;
    /**
     * Null until the first successful response, and replaced wholesale by each later one; row
     * clicks index into it.
     */
    private List<ClinicItemBean> mDataList;

    /**
     * Read from the cache key "cancerSon"; may be null, and is sent as-is in every query.
     */
    private String mCancerName;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_clinic,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: init creates mCache before setData reads it, and initView finds the
        // labels before setData writes them. setClick needs the views, and the first query needs
        // mCancerName and the area label.
        init();
        initView(view);
        setData();
        setClick();
        // Any exception thrown while building or sending the first query is caught and ignored, so
        // the view still appears with an empty list.
        try{
            getMessageData(mCancerName);
        }catch (Exception e){

        }

    }

    /**
     * The area label takes the cached "user_province" when it is non-null and non-empty, otherwise
     * the default nationwide label. The institution label keeps the layout's text.
     */
    private void setData(){
        mCancerName = mCache.getAsString("cancerSon");
        mProvince = getActivity().getResources().getStringArray(R.array.message_area);
        mMechanism = getActivity().getResources().getStringArray(R.array.message_mechanism);
        if (mCache.getAsString("user_province") != null &&
                (!mCache.getAsString("user_province").equals(""))){
            mAreaTv.setText(mCache.getAsString("user_province"));
        }else {
            mAreaTv.setText("全国");
        }
    }

    private void init(){
        mCache = ACache.get(getActivity());
    }

    private void initView(View view) {
        mMechanismRel = view.findViewById(R.id.clinic_mechanism_rel);
        mAreaRel = view.findViewById(R.id.clinic_area_rel);
        mLv = view.findViewById(R.id.clinic_lv);
        mAreaTv = view.findViewById(R.id.clinic_area_tv);
        mMechanismTv = view.findViewById(R.id.clinic_mechanism_tv);
    }

    private void setClick(){
        mMechanismRel.setOnClickListener(this);
        mAreaRel.setOnClickListener(this);
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ActivityUtil.openUrlActivity(getActivity(),
                        mDataList.get(position).getUrl(),"临床研究信息");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.clinic_area_rel:
                View areaView = LayoutInflater.from(getActivity()).inflate(R.layout.wheel_view,null);
                WheelView areaWheel = areaView.findViewById(R.id.wheel_view_wv);
                areaWheel.setOffset(1);
                List<String> areas = Arrays.asList(mProvince);
                areaWheel.setItems(areas);
                // Preselects the row equal to the current label. Each mismatch sets 0 until a
                // match sets its index and breaks, so no match leaves 0. Example: a label equal to
                // areas[2] sets 0, 0, then 2.
                for (int i = 0;i < areas.size(); ++i){
                    if (mAreaTv.getText().toString().equals(areas.get(i))){
                        areaWheel.setSeletion(i);
                        break;
                    }else {
                        areaWheel.setSeletion(0);
                    }
                }
                // The label changes as soon as the wheel selection changes; the list is refetched
                // only when the dialog is confirmed.
                areaWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onSelected(int selectedIndex, String item) {
                        mAreaTv.setText(item);
                    }
                });
                new AlertDialog.Builder(getActivity())
                        .setTitle("请选择省份")
                        .setView(areaView)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The query reads the labels at this moment, so it uses the
                                // province just chosen.
                                getMessageData(mCancerName);
                            }
                        }).show();
                break;
            case R.id.clinic_mechanism_rel:
                View sourceView = LayoutInflater.from(getActivity()).inflate(R.layout.wheel_view,null);
                WheelView sourceWheel = sourceView.findViewById(R.id.wheel_view_wv);
                sourceWheel.setOffset(1);
                List<String> source = Arrays.asList(mMechanism);
                sourceWheel.setItems(source);
                // Same preselect rule as the area wheel: a matching index, otherwise 0.
                for (int i = 0; i < source.size(); ++i){
                    if (mMechanismTv.getText().toString().equals(source.get(i))){
                        sourceWheel.setSeletion(i);
                        break;
                    }else {
                        sourceWheel.setSeletion(0);
                    }
                }
                sourceWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onSelected(int selectedIndex, String item) {
                        mMechanismTv.setText(item);
                    }
                });
                new AlertDialog.Builder(getActivity())
                        .setTitle("请选择机构")
                        .setView(sourceView)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // Unlike the area dialog, exceptions from this query are
                                    // caught and ignored.
                                    getMessageData(mCancerName);
                                }catch (Exception e){

                                }
                            }
                        }).show();
                break;
        }
    }


    /**
     * Builds a new adapter on each refresh instead of updating the old one; any exception during
     * binding is ignored.
     */
    private void setAdapter(){
        try {
            MessageAdapter messageAdapter = new MessageAdapter(getActivity(),mDataList);
            mLv.setAdapter(messageAdapter);
        }catch (Exception e){

        }
    }

    /**
     * 获取临床研究信息
     */
    public void getMessageData(String cancerName){
        // The request holds the cached "user" token, location and source taken from the two label
        // texts, and the given cancer name. It is posted as JSON to "patient/clinicalTrialList"
        // under MESSAGE_URL.
        MessageBean messageBean = new MessageBean();
        messageBean.setToken(mCache.getAsString("user"));
        messageBean.setLocation(mAreaTv.getText().toString());
        messageBean.setSource(mMechanismTv.getText().toString());
        messageBean.setCancer(cancerName);
        String jsonBean = new Gson().toJson(messageBean);
        Log.v("hz", jsonBean);
        Retrofit retrofit = RetrofitUtil.createRetrofit(Constant.MESSAGE_URL);
        IPostRetrofit iPostRetrofit = retrofit.create(IPostRetrofit.class);
        Call<MessageResultBean> call = iPostRetrofit.getMessageData("patient/clinicalTrialList",
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonBean));
        call.enqueue(new Callback<MessageResultBean>() {
            @Override
            public void onResponse(Call<MessageResultBean> call, Response<MessageResultBean> response) {
                Log.v("hz", "请求成功" + response.code() );
                // Only a non-null body with success 1 changes the list; every other outcome leaves
                // the previous list on screen.
                if (response.body() != null){
                    if (response.body().getSuccess() == 1){
                        mDataList = response.body().getList();
                        // The new list is handed to the handler as message 1 rather than bound
                        // here; setAdapter runs in handleMessage.
                        handler.sendEmptyMessage(1);
                    }

                }
            }

            @Override
            public void onFailure(Call<MessageResultBean> call, Throwable t) {
                Log.v("hz", "失败" + t);
            }
        });
    }

    /**
     * Created without an explicit Looper, so it is bound to the looper of the thread that
     * constructs the fragment. Message 2 expects a String in obj and shows it as a toast.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    setAdapter();
                    break;
                case 2:
                    ToastUtil.showToast(getActivity(), (String) msg.obj);
                    break;
            }
        }
    };

}
