/*
 * Shows the stage entries for one cancer type fetched from the server, and opens a detail screen
 * for the tapped entry. onCreate registers the activity, binds the views, starts an asynchronous
 * POST built from the cached "user" value and the "cancer_stage" intent extra, then attaches the
 * click listener. The Retrofit callback stores the response in mData and posts message 1 to the
 * handler. The handler's setData converts the response list into mDataList and either fills the
 * ListView or shows the empty text. A tap reshapes that entry's body with objToBean, passes it and
 * the entry's items as extras, and writes a few of the entry's fields to ACache before starting
 * DiseaseStageDetailActivity.
 */
package econnection.patient.xk.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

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
import econnection.patient.xk.main.adapter.DiseaseStageListAdapter;
import econnection.patient.xk.main.base.BaseActivity;
import econnection.patient.xk.utils.ACache;
import econnection.patient.xk.utils.ActivityTaskManager;
import econnection.patient.xk.utils.RetrofitUtil;

import java.io.Serializable;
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

public class DiseaseStageListActivity extends BaseActivity {

    /**
     * Stays empty until setData attaches the adapter, so no item click can fire before mDataList
     * is filled.
     */
    private ListView mLv;
    private TextView mNullTv;
    /**
     * Raw server response, written only by the getData callback and read by setData.
     */
    private DiseaseStageBean mData;
    private List<DiseaseStageListBean> mDataList;
    private ACache mCache;

    /**
     * Built while the activity is constructed, so it uses that thread's looper and setData runs
     * there. Message 1, sent by getData after a verified response, is the only one it handles.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    setData();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
        initView();
        getData();
        setClick();
    }

    private void init() {
        mCache = ACache.get(this);

        ActivityTaskManager.getInstance().putActivity("DiseaseStageListActivity", this);
    }

    private void initView() {
        mLv = (ListView) findViewById(R.id.disease_stage_list_lv);
        mNullTv = (TextView) findViewById(R.id.disease_stage_list_null_tv);
    }

    /**
     * Round-trips mData.getList() through fastjson text and back through Gson so the elements
     * become typed DiseaseStageListBean objects, whatever element type getList declares. It must
     * run only after mData is set, which holds because only message 1 calls it.
     */
    private void setData() {
        Gson gson = new Gson();
        String data = JSON.toJSONString(mData.getList());

        mDataList = gson.fromJson(data, new TypeToken<List<DiseaseStageListBean>>() {}.getType());

        // An empty result hides the list and shows the placeholder text instead of attaching an
        // empty adapter.
        if (mDataList.isEmpty() || mDataList.size() == 0) {
            mLv.setVisibility(View.GONE);
            mNullTv.setVisibility(View.VISIBLE);
        } else {
            setAdapter();
        }
    }

    //获取数据
    private void getData() {
        // The request body is the TokenBean serialized by Gson, combining the cached "user" string
        // with the cancer type passed in the launching intent.
        TokenBean bean = new TokenBean(mCache.getAsString("user"));
        bean.setCancer(getIntent().getStringExtra("cancer_stage"));
        Gson gson = new Gson();
        String data = gson.toJson(bean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);

        // "getStageList" is passed to getDiseaseStage against BASE_URL_2. The list is filled only
        // if the body is non-null and verifyToken accepts its success flag; otherwise nothing is
        // posted to the handler and the screen stays as laid out.
        RetrofitUtil.createRetrofit(Constant.BASE_URL_2)
                .create(IPostRetrofit.class)
                .getDiseaseStage("getStageList", body)
                .enqueue(new Callback<DiseaseStageBean>() {
                    @Override
                    public void onResponse(Call<DiseaseStageBean> call, Response<DiseaseStageBean> response) {
                        if (RetrofitUtil.bodyIsNotNull(response)) {
                            if (RetrofitUtil.verifyToken(DiseaseStageListActivity.this, response.body().getSuccess())) {
                                mData = response.body();
                                handler.sendEmptyMessage(1);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<DiseaseStageBean> call, Throwable t) {
                        // A failed call is only logged, so neither the list nor the empty text
                        // changes.
                        Log.v("tv", "失败：" + t);
                    }
                });
    }

    private void setAdapter() {
        DiseaseStageListAdapter adapter = new DiseaseStageListAdapter(this, mDataList);
        mLv.setAdapter(adapter);
    }

    private void setClick() {
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // Types 1, 2 and 3 do the same work and differ only in the number cached under
                    // "cancer_stage_type". For example, tapping a type 2 entry sends its items and
                    // reshaped body and caches 2. An entry with any other type does nothing on
                    // tap.
                    if (mDataList.get(i).getType() == 1) {
                        String body = JSON.toJSONString(mDataList.get(i).getBody());
                        String name = mDataList.get(i).getName();
                        // objToBean looks up the entry's own name as a key inside its body. If
                        // that key is missing, the JSONException is caught below, so the tap only
                        // prints a stack trace and no screen opens.
                        Map map = objToBean(body, name);

                        List<String> list = mDataList.get(i).getItems();
                        Intent intent = new Intent(DiseaseStageListActivity.this, DiseaseStageDetailActivity.class);
                        // Both extras are cast to Serializable so they can go into the intent.
                        // That cast fails at runtime if the list or map object does not implement
                        // Serializable.
                        intent.putExtra("cancer_stage_item", (Serializable)list);
                        intent.putExtra("cancer_stage_map", (Serializable)map);
                        // The category, name, cancer and type travel through ACache, not the
                        // intent, so they can be read later by any code holding the same cache.
                        mCache.put("cancer_category", mDataList.get(i).getCategory());
                        mCache.put("cancer_name", mDataList.get(i).getName());
                        mCache.put("cancer_cancer", mDataList.get(i).getCancer());
                        mCache.put("cancer_stage_type", 1);
                        startActivity(intent);
                    } else if (mDataList.get(i).getType() == 2) {
                        String body = JSON.toJSONString(mDataList.get(i).getBody());
                        String name = mDataList.get(i).getName();
                        Map map = objToBean(body, name);

                        List<String> list = mDataList.get(i).getItems();
                        Intent intent = new Intent(DiseaseStageListActivity.this, DiseaseStageDetailActivity.class);
                        intent.putExtra("cancer_stage_item", (Serializable)list);
                        intent.putExtra("cancer_stage_map", (Serializable)map);
                        mCache.put("cancer_category", mDataList.get(i).getCategory());
                        mCache.put("cancer_name", mDataList.get(i).getName());
                        mCache.put("cancer_cancer", mDataList.get(i).getCancer());
                        mCache.put("cancer_stage_type", 2);
                        startActivity(intent);
                    } else if (mDataList.get(i).getType() == 3) {
                        String body = JSON.toJSONString(mDataList.get(i).getBody());
                        String name = mDataList.get(i).getName();
                        Map map = objToBean(body, name);

                        List<String> list = mDataList.get(i).getItems();
                        Intent intent = new Intent(DiseaseStageListActivity.this, DiseaseStageDetailActivity.class);
                        intent.putExtra("cancer_stage_item", (Serializable)list);
                        intent.putExtra("cancer_stage_map", (Serializable)map);
                        mCache.put("cancer_category", mDataList.get(i).getCategory());
                        mCache.put("cancer_name", mDataList.get(i).getName());
                        mCache.put("cancer_cancer", mDataList.get(i).getCancer());
                        mCache.put("cancer_stage_type", 3);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads the object stored in data under the key `name` and turns each of its keys into a list
     * of detail beans. "items" and "version" are skipped. For example, name "s" with
     * {"s":{"items":[],"version":1,"T":[..],"N":[..]}} gives a map with keys T and N. If the key
     * is missing, JSONException is thrown. HashMap does not keep the server's key order.
     */
    private Map objToBean(String data, String name) throws JSONException {
        Map map = new HashMap();

        JSONObject jsonObject = new JSONObject(data);
        // Concatenating with "" turns the nested JSONObject back into JSON text so it can be
        // parsed again as its own object.
        String stage = jsonObject.get(name) + "";
        JSONObject json = new JSONObject(stage);
        Iterator iterator = json.keys();

        while (iterator.hasNext()) {
            String key = iterator.next() + "";
            Log.v("hz", "迭代器位置：" + key);
            if (! (key.equals("items") || key.equals("version"))) {
                // Each remaining value is expected to be a JSON array of detail objects. If it is
                // not, Gson throws a JsonSyntaxException, which is not a JSONException and so is
                // not caught by the click handler.
                String value = json.get(key) + "";
                Gson gson = new Gson();
                List<DiseaseStageDetailBean> detailListBeen = gson.fromJson(value, new TypeToken<List<DiseaseStageDetailBean>>() {}.getType());
                map.put(key, detailListBeen);
            }
        }

        return map;
    }

    /**
     * BaseActivity uses this layout id, and the findViewById calls in initView depend on its
     * views.
     */
    @Override
    protected int getContentView() {
        return R.layout.activity_disease_stage_list;
    }
}
