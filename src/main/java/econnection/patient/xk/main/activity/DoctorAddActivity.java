/*
 * Lets the user type a phone number and, on submit, asks the server for a matching user and opens
 * DoctorCenterActivity with the result. The query is set on a TokenBean built from the cached
 * "user" value, serialized with Gson and posted asynchronously as "searchUser" against BASE_URL_0.
 * Only a submit sends a request; typing changes do nothing.
 */
package econnection.patient.xk.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.util.Log;

import com.google.gson.Gson;

import econnection.patient.xk.R;
import econnection.patient.xk.bean.PersonSearchBean;
import econnection.patient.xk.bean.TokenBean;
import econnection.patient.xk.constant.Constant;
import econnection.patient.xk.interfaces.IPostRetrofit;
import econnection.patient.xk.main.base.BaseActivity;
import econnection.patient.xk.utils.ACache;
import econnection.patient.xk.utils.ActivityTaskManager;
import econnection.patient.xk.utils.RetrofitUtil;
import econnection.patient.xk.utils.ToastUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DoctorAddActivity extends BaseActivity {

    private SearchView mSearchView;
    private ACache mCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initView();
        setSearchView();
    }

    private void init() {
        mCache = ACache.get(this);

        ActivityTaskManager.getInstance().putActivity("DoctorAddActivity", this);
    }

    private void initView() {
        mSearchView = (SearchView) findViewById(R.id.search_view);
    }

    private void setSearchView() {
        // Keeps the search field expanded instead of collapsing it to an icon.
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setQueryHint("输入手机号可添加医生");
        // Both callbacks return true, so the SearchView treats every event as handled and performs
        // no default search action of its own.
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchDoctor(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return true;
            }
        });

    }

    /**
     * The query text is used as typed, with no trimming or format check, as the mobile phone field
     * of the request.
     */
    private void searchDoctor(String id) {
        TokenBean bean = new TokenBean(mCache.getAsString("user"));
        bean.setMobilePhone(id);
        post(bean);
    }

    private void post(TokenBean bean) {
        Gson gson = new Gson();
        String data = gson.toJson(bean);

        RetrofitUtil.createRetrofit(Constant.BASE_URL_0)
                .create(IPostRetrofit.class)
                .getPersonSearchMessage("searchUser", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data))
                .enqueue(new Callback<PersonSearchBean>() {
                    @Override
                    public void onResponse(Call<PersonSearchBean> call, Response<PersonSearchBean> response) {
                        if (RetrofitUtil.bodyIsNotNull(response)) {
                            if (RetrofitUtil.verifyToken(DoctorAddActivity.this, response.body().getSuccess())) {
                                // A verified response with a null id means no user matched, so a
                                // toast reports that the user does not exist. Otherwise the whole
                                // bean goes to DoctorCenterActivity, which reads it back with
                                // getSerializableExtra.
                                if (response.body().getId() != null) {
                                    Intent intent = new Intent(DoctorAddActivity.this, DoctorCenterActivity.class);
                                    intent.putExtra("person_data", response.body());
                                    startActivity(intent);
                                } else {
                                    ToastUtil.showToast(DoctorAddActivity.this, "用户不存在");
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<PersonSearchBean> call, Throwable t) {
                        // A failed call is only logged; the user gets no message.
                        Log.v("hz", "失败" + t);
                    }
                });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_doctor_add;
    }
}
