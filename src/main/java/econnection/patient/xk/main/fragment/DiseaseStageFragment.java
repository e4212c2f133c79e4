/*
 * Loads disease-stage data for the cancer named in the host activity's "cancer" intent extra and
 * shows it in a list. getData posts the cached user token to the server, stores the reply in
 * mData, then sends message 1 to the handler, which runs setData and setAdapter. Both of those,
 * and the click listener, branch on mData's type. Type 4 yields sub-cancer rows that open a list
 * screen. Other types yield stage entries whose body is parsed by objToBean and passed, with the
 * items, to a detail screen, while the entry's category, name, cancer and stage type are written
 * to ACache.
 */
package econnection.patient.xk.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import econnection.patient.xk.R;
import econnection.patient.xk.bean.DiseaseStageBean;
import econnection.patient.xk.bean.DiseaseStageDetailBean;
import econnection.patient.xk.bean.DiseaseStageListBean;
import econnection.patient.xk.bean.TokenBean;
import econnection.patient.xk.constant.Constant;
import econnection.patient.xk.interfaces.IPostRetrofit;
import econnection.patient.xk.main.activity.DiseaseStageDetailActivity;
import econnection.patient.xk.main.activity.DiseaseStageListActivity;
import econnection.patient.xk.main.adapter.DiseaseStageListAdapter;
import econnection.patient.xk.main.adapter.NormalAdapter;
import econnection.patient.xk.utils.ACache;
import econnection.patient.xk.utils.RetrofitUtil;
import econnection.patient.xk.utils.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class DiseaseStageFragment extends Fragment {

    /**
     * Filled only when mData's type is not 4; the click listener indexes it by list position.
     */
    private List<DiseaseStageListBean> mDataList;
    /**
     * Null until the first non-null server reply arrives; every branch in setData, setAdapter and
     * the click listener reads its type.
     */
    private DiseaseStageBean mData;
    /**
     * Filled only when mData's type is 4, in the same order as the rows shown, so a clicked
     * position maps straight back to an element.
     */
    private List<DiseaseStageBean.ListBean> mSonList;
    private ListView mStageLv;
    private ACache mCache;

    /**
     * Relays the network callback to setData through message 1; any other what value is ignored.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1) {
                //设置Adapter
                setData();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_disease_stage, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be set before getData, which reads the "user" entry from this cache to build the
        // request.
        mCache = ACache.get(getActivity());

        // The list view has to exist before setClick attaches its listener and before setAdapter
        // later fills it.
        initView(view);
        //获取服务器数据
        getData();

        //设置点击事件
        setClick();
    }

    private void initView(View view) {
        mStageLv = (ListView) view.findViewById(R.id.disease_stage_list_lv);
    }

    /**
     * 获取疾病分期数据
     */
    private void getData() {
        // The request body is the cached "user" value plus the activity's "cancer" extra,
        // serialized by Gson, for example {"...token...","cancer":"..."} in whatever field names
        // TokenBean uses.
        TokenBean tokenBean = new TokenBean(mCache.getAsString("user"));
        tokenBean.setCancer(getActivity().getIntent().getStringExtra("cancer"));
        String json = new Gson().toJson(tokenBean);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        Retrofit retrofit = RetrofitUtil.createRetrofit(Constant.BASE_URL_2);
        retrofit.create(IPostRetrofit.class)
                .getDiseaseStage("getStageList", body)
                .enqueue(new Callback<DiseaseStageBean>() {
                    @Override
                    public void onResponse(Call<DiseaseStageBean> call, Response<DiseaseStageBean> response) {
                        // A reply with no body is ignored, so mData keeps its earlier value and
                        // the list stays as it was.
                        if(response.body() != null){
                            Log.v("hz", "访问病种分期成功" + response.code());
                            mData = response.body();
                            // Hands off to the handler instead of building the adapter inside the
                            // callback.
                            handler.sendEmptyMessage(1);
                        }
                    }

                    @Override
                    public void onFailure(Call<DiseaseStageBean> call, Throwable t) {
                        Log.v("tv", "失败：" + t);
                    }
                });
    }

    private void setData() {
        //如果为病种分期，那么访问二级分期
        if(mData.getType() == 4) {
            // The list from getList() is written out with fastjson and read back with Gson, so the
            // same JSON is re-typed as ListBean elements.
            String json = JSON.toJSONString(mData.getList());
            Gson gson = new Gson();
            mSonList = gson.fromJson(json, new TypeToken<List<DiseaseStageBean.ListBean>>()
                    {}.getType());
            //设置适配器
            setAdapter();
        } else {
            //得到对象集合
            String json = JSON.toJSONString(mData.getList());
            // Same round trip as the type 4 branch, but the elements become DiseaseStageListBean
            // entries.
            Gson gson = new Gson();//创建gson的实例
            //这里需要用到中间步骤
            mDataList = gson.fromJson(json, new TypeToken<List<DiseaseStageListBean>>()
                    {}.getType());//传入list的Type,反序列化

            //设置适配器
            setAdapter();
        }
    }

    private void setAdapter() {
        // This must test the same type as setData, so that the list it reads is the one that was
        // filled.
        if(mData.getType() == 4) {
            List<String> cancer = new ArrayList<>();
            for (int i = 0; i < mSonList.size(); i++) {
                cancer.add(mSonList.get(i).getCancer());
            }
            // Rows show only each sub-item's cancer string, so row i corresponds to
            // mSonList.get(i).
            NormalAdapter adapter = new NormalAdapter(getActivity(), cancer);
            mStageLv.setAdapter(adapter);
        }else {
            DiseaseStageListAdapter adapter = new DiseaseStageListAdapter(getActivity(), mDataList);
            mStageLv.setAdapter(adapter);
        }
    }

    /**
     * 设置分期列表点击事件
     */
    private void setClick() {
        mStageLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (mData.getType() == 4) {
                        Intent intent = new Intent(getActivity(), DiseaseStageListActivity.class);
                        intent.putExtra("cancer_stage", mSonList.get(position).getCancer());
                        // The no-table marker only adds a toast; the list activity is still
                        // started with that value.
                        if (mSonList.get(position).getCancer().equals("(无分期表)")) {
                            ToastUtil.showToast(getActivity(), "无病种分期表");
                        }
                        startActivity(intent);
                    } else {
                        // Only types 1, 2 and 3 act; for any other type a click does nothing. The
                        // three branches differ only in the stage type number cached, plus a log
                        // in type 3.
                        if (mDataList.get(position).getType() == 1) {
                            //将body对象转化为json字符串
                            String cancer = JSON.toJSONString(mDataList.get(position).getBody());
                            //转化为map集合
                            String name = mDataList.get(position).getName();
                            // Picks the part of the entry's body keyed by the entry's own name and
                            // maps each remaining key to a list of detail beans.
                            Map<String, List<DiseaseStageDetailBean>> map = objToBean(cancer, name);
                            //获取items
                            List<String> items = mDataList.get(position).getItems();

                            Intent intent = new Intent(getActivity(), DiseaseStageDetailActivity.class);
                            // Both extras are put as Serializable; the map is the HashMap built in
                            // objToBean.
                            intent.putExtra("cancer_stage_item", (Serializable) items);
                            intent.putExtra("cancer_stage_map", (Serializable) map);

                            //保存分期类别
                            mCache.put("cancer_category", mDataList.get(position).getCategory());
                            mCache.put("cancer_stage_type", 1);
                            mCache.put("cancer_name", mDataList.get(position).getName());
                            mCache.put("cancer_cancer", mDataList.get(position).getCancer());


                            startActivity(intent);

                        } else if (mDataList.get(position).getType() == 2) {
                            //将body对象转化为json字符串
                            String cancer = JSON.toJSONString(mDataList.get(position).getBody());
                            //转化为map集合
                            String name = mDataList.get(position).getName();
                            Map<String, List<DiseaseStageDetailBean>> map = objToBean(cancer, name);
                            //获取items
                            List<String> items = mDataList.get(position).getItems();

                            Intent intent = new Intent(getActivity(), DiseaseStageDetailActivity.class);
                            intent.putExtra("cancer_stage_item", (Serializable) items);
                            intent.putExtra("cancer_stage_map", (Serializable) map);

                            //保存肿瘤的分期
                            mCache.put("cancer_category", mDataList.get(position).getCategory());
                            mCache.put("cancer_name", mDataList.get(position).getName());

                            mCache.put("cancer_stage_type", 2);

                            mCache.put("cancer_cancer", mDataList.get(position).getCancer());

                            startActivity(intent);

                        } else if (mDataList.get(position).getType() == 3) {
                            //将body对象转化为json字符串
                            String cancer = JSON.toJSONString(mDataList.get(position).getBody());
                            //转化为map集合
                            String name = mDataList.get(position).getName();
                            Map<String, List<DiseaseStageDetailBean>> map = objToBean(cancer, name);
                            Log.v("hz", "MAP集合：" + map.get("stage"));

                            //获取items
                            List<String> items = mDataList.get(position).getItems();

                            Intent intent = new Intent(getActivity(), DiseaseStageDetailActivity.class);
                            intent.putExtra("cancer_stage_item", (Serializable) items);
                            intent.putExtra("cancer_stage_map", (Serializable) map);

                            //保存肿瘤的分期
                            mCache.put("cancer_category", mDataList.get(position).getCategory());
                            mCache.put("cancer_name", mDataList.get(position).getName());
                            mCache.put("cancer_stage_type", 3);
                            mCache.put("cancer_cancer", mDataList.get(position).getCancer());


                            startActivity(intent);

                        }
                    }
                }catch (JSONException e) {
                    // A malformed body, or a body with no key equal to the entry name, is logged
                    // here and no activity starts.
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Example: with name "T1" and cancer
     * {"T1":{"items":[..],"version":"v","stage":[{..}],"N":[{..}]}}, the result has the keys
     * "stage" and "N", each parsed into a List<DiseaseStageDetailBean>.
     */
    private Map objToBean(String cancer, String name) throws JSONException {
        Map<String, List<DiseaseStageDetailBean>> map = new HashMap<>();
        //获取指定阶段的数据
        JSONObject object = new JSONObject(cancer);
        // org.json get throws JSONException when name is absent; appending "" turns the nested
        // object back into text, which the next line reparses.
        cancer = object.get(name)+"";

        JSONObject stage = new JSONObject(cancer);
        //循环map
        Iterator iterator = stage.keys();
        while (iterator.hasNext()) {
            String key = iterator.next()+"";
            Log.v("hz", "迭代器位置：" + key);
            // "items" and "version" are left out of the map; every other key's value must be a
            // JSON array that Gson can read as detail beans.
            if (!key.equals("items") && !key.equals("version")){
                Gson gson = new Gson();
                String value = stage.get(key)+"";
                //将数据放入map
                map.put(key, gson.fromJson(value, new TypeToken<List<DiseaseStageDetailBean>>(){}.
                        getType()));
            }
        }
        // The map is returned as a raw Map, so callers assign it to the typed map without a
        // compile-time check.
        return map;
    }
}
