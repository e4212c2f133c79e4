/*
 * Requests the prescription groups for one cancer name and turns a row tap into a launch of
 * PrescriptionListActivity. onCreate reads the cached "user" value, finds the views, installs the
 * row listener and reads the name, then enqueues getPrescription under Constant.BASE_URL_3. A
 * reply whose success flag is 1 stores the groups and sets the title; any other reply, and any
 * failure, is only logged.
 */
package econnection.patient.xk.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import econnection.patient.xk.R;
import econnection.patient.xk.bean.PrescriptionBean;
import econnection.patient.xk.bean.TokenBean;
import econnection.patient.xk.constant.Constant;
import econnection.patient.xk.interfaces.IPostRetrofit;
import econnection.patient.xk.main.base.BaseActivity;
import econnection.patient.xk.utils.ACache;
import econnection.patient.xk.utils.RetrofitUtil;

import java.io.Serializable;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Loads the prescription groups for the "cancer_name" extra. Tapping a row opens
 * PrescriptionListActivity with that row's list, its position and the same name.
 */
public class PrescriptionVersionActivity extends BaseActivity {
    private ListView mLv;
    private TextView listSonTv;
    /**
     * Groups from the last reply with success 1; null before it arrives. The row listener indexes
     * it by row position.
     */
    private List<PrescriptionBean.PrescriptionListBean> mDatalist;
    private String cancerName;
    private ACache mCache;

    @Override
    protected int getContentView() {
        return R.layout.activity_prescription_version;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initView();
        setClick();
        // Must run before getData, which reads cancerName.
        setData();
        getData(cancerName);
    }

    private void init() {
        mCache = ACache.get(this);
    }

    private void initView() {
        mLv = (ListView) findViewById(R.id.prescription_version_lv);
        listSonTv = (TextView) findViewById(R.id.prescription_toolBar_title);
    }

    private void setData() {
        cancerName = getIntent().getStringExtra("cancer_name");
    }

    /**
     * Sets only the toolbar title to the cancer name; the ListView gets no adapter here.
     */
    private void setAdapter() {
        listSonTv.setText(cancerName);
    }

    private void setClick() {
        // The row index i selects the group. Its list goes under "prescription_list" through a
        // cast to Serializable, so the list must actually be serializable.
        // PrescriptionListActivity fetches the groups again on its own and reads only "position"
        // and "cancer_name".
        mLv.setOnItemClickListener((adapterView, view, i, l) -> {
            Intent intent = new Intent(this, PrescriptionListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("prescription_list", (Serializable) mDatalist.get(i).getList());
            intent.putExtras(bundle);
            intent.putExtra("position", i);
            intent.putExtra("cancer_name", cancerName);
            startActivity(intent);
        });
    }

    private void getData(String keyword) {
        TokenBean bean = new TokenBean(mCache.getAsString("user"));
        bean.setKeyword(keyword);
        Gson gson = new Gson();
        String json = gson.toJson(bean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Retrofit retrofit = RetrofitUtil.createRetrofit(Constant.BASE_URL_3);
        IPostRetrofit request = retrofit.create(IPostRetrofit.class);
        Call<PrescriptionBean> call = request.getPrescriptionList("getPrescription", body);
        call.enqueue(new Callback<PrescriptionBean>() {
            @Override
            public void onResponse(Call<PrescriptionBean> call, Response<PrescriptionBean> response) {
                // Success is compared directly with 1, not through RetrofitUtil.verifyToken.
                if (response.body() != null) {
                    Log.v("hz", "访问网络成功" + response.body().getSuccess());
                    if (response.body().getSuccess() == 1) {
                        mDatalist = response.body().getPrescriptionList();
                        setAdapter();
                    } else {
                        Log.v("hz", "获取失败");
                    }
                }
            }


            @Override
            public void onFailure(Call<PrescriptionBean> call, Throwable t) {
                Log.v("hz", "失败：" + t);
            }
        });
    }
}
