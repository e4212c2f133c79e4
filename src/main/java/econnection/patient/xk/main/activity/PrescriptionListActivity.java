/*
 * Fetches the prescription groups for one cancer name and lists the entries of a single group.
 * onCreate binds the views and reads the cached "user" value. setData then enqueues
 * getPrescription under Constant.BASE_URL_4 with the name as keyword and sets the toolbar title.
 * The reply callback stores the groups, and when they are accepted and non-empty, setAdapter fills
 * the RecyclerView from the group the caller chose.
 */
package econnection.patient.xk.main.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import econnection.patient.xk.R;
import econnection.patient.xk.bean.PrescriptionBean;
import econnection.patient.xk.bean.TokenBean;
import econnection.patient.xk.constant.Constant;
import econnection.patient.xk.interfaces.IPostRetrofit;
import econnection.patient.xk.main.adapter.PrescriptionListAdapter;
import econnection.patient.xk.main.base.BaseActivity;
import econnection.patient.xk.utils.ACache;
import econnection.patient.xk.utils.RetrofitUtil;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Shows the items of the prescription group at "position" (the first when absent) returned for the
 * "cancer_name" extra, with that name as the toolbar title.
 */
public class PrescriptionListActivity extends BaseActivity {
    @BindView(R.id.prescription_toolBar_title)
    TextView mainToolBarTv;
    @BindView(R.id.prescription_Rv)
    RecyclerView prescriptionRv;
    /**
     * Groups from the last accepted reply; null until one arrives. setAdapter runs only after this
     * has been checked non-empty.
     */
    private List<PrescriptionBean.PrescriptionListBean> mDatalist;
    private String cancerName;

    private ACache mCache;

    @Override
    protected int getContentView() {
        return R.layout.activity_prescription_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setData, which writes to the bound title view.
        ButterKnife.bind(this);
        init();
        setData();
    }
    private void init() {
        mCache = ACache.get(this);
    }

    private void setData() {
        cancerName = getIntent().getStringExtra("cancer_name");
        getPrescriptionList(cancerName);
        // Set right after enqueueing, so the title shows before any reply can arrive on the main
        // thread.
        mainToolBarTv.setText(cancerName);
    }

    /**
     * Runs only from the reply callback. "position" indexes the freshly fetched groups and must be
     * below their count; for example, position 2 shows the third group's entries.
     */
    private void setAdapter() {
        // The group the caller picked ("position"), else the first.
        PrescriptionListAdapter adapter = new PrescriptionListAdapter(this, mDatalist.get(getIntent().getIntExtra("position", 0)).getList());
        // Vertical and not reversed, so entries read from top to bottom in list order.
        prescriptionRv.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        prescriptionRv.setAdapter(adapter);
    }

    private void getPrescriptionList(String keyword) {
        // The body is this TokenBean, built from the cached "user" string with the cancer name as
        // keyword and serialized to JSON by Gson.
        TokenBean bean = new TokenBean(mCache.getAsString("user"));
        bean.setKeyword(keyword);
        Gson gson = new Gson();
        String json = gson.toJson(bean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Retrofit retrofit = RetrofitUtil.createRetrofit(Constant.BASE_URL_4);
        IPostRetrofit request = retrofit.create(IPostRetrofit.class);
        Call<PrescriptionBean> call = request.getPrescriptionList("getPrescription", body);
        call.enqueue(new Callback<PrescriptionBean>() {
            @Override
            public void onResponse(Call<PrescriptionBean> call, Response<PrescriptionBean> response) {
                if (RetrofitUtil.bodyIsNotNull(response)) {
                    // The adapter is built only when a body is present, verifyToken accepts its
                    // success flag and it holds groups. Otherwise the list stays empty.
                    if (RetrofitUtil.verifyToken(PrescriptionListActivity.this, response.body().getSuccess())) {
                        mDatalist = response.body().getPrescriptionList();
                        if (mDatalist != null && !mDatalist.isEmpty()) {
                            setAdapter();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<PrescriptionBean> call, Throwable t) {
                // A failure is only logged, and the list stays empty.
                Log.v("hz", "失败：" + t);
            }
        });
    }
}
