/*
 * Shows the friend requests the patient has received and lets them accept one. setData reads the
 * FriendRequestBean passed as the new_doctor extra, and setAdapter hands its list to
 * DoctorNewAdapter with this activity as the callback. When the adapter calls onCallBack, the row
 * position stored in the view's tag selects the request. That request's id is sent with the cached
 * user token to agreeFriendRequest, and the screen closes once the token check passes.
 */
package econnection.patient.xk.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;

import econnection.patient.xk.R;
import econnection.patient.xk.bean.FriendRequestBean;
import econnection.patient.xk.bean.SuccessBean;
import econnection.patient.xk.bean.TokenBean;
import econnection.patient.xk.constant.Constant;
import econnection.patient.xk.interfaces.ICallBackListener;
import econnection.patient.xk.interfaces.IPostRetrofit;
import econnection.patient.xk.main.adapter.DoctorNewAdapter;
import econnection.patient.xk.main.base.BaseActivity;
import econnection.patient.xk.utils.ACache;
import econnection.patient.xk.utils.ActivityTaskManager;
import econnection.patient.xk.utils.RetrofitUtil;
import econnection.patient.xk.utils.ToastUtil;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 新朋友请求
 */

public class DoctorNewActivity extends BaseActivity implements ICallBackListener {

    private ListView mLv;

    /**
     * Taken from the launch extra and not reloaded here; onCallBack indexes into it by row
     * position.
     */
    private List<FriendRequestBean.ListBean> mDataList;
    private ACache mCache;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                //新朋友请求适配器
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
        setAdapter();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_doctor_new;
    }

    private void init() {
        mCache = ACache.get(this);
        //将当前activity添加到栈中
        ActivityTaskManager.getInstance().putActivity("DoctorNewActivity", this);
    }

    private void initView() {
        mLv = (ListView) findViewById(R.id.doctor_new_lv);
    }

    private void setData() {
        Intent intent = getIntent();
        // The cast requires the extra to have been stored as a FriendRequestBean, as
        // DoctorListActivity does.
        FriendRequestBean requestBean = (FriendRequestBean) intent.getSerializableExtra("new_doctor");
        mDataList = requestBean.getList();
    }

    /**
     * 新的朋友请求适配器
     */
    private void setAdapter() {
        DoctorNewAdapter adapter = new DoctorNewAdapter(this, mDataList);
        adapter.setCallBackListener(this);
        mLv.setAdapter(adapter);
    }

    @Override
    public void onCallBack(View v) {
        // The tag must hold an Integer row position; the (int) cast unboxes it and throws if the
        // tag is null or of another type.
        int position = (int) v.getTag();
        TokenBean tokenBean = new TokenBean(mCache.getAsString("user"));
        // friendId carries the id of the request at that row; for example, tag 0 picks the first
        // request.
        tokenBean.setFriendId(mDataList.get(position).getId());
        post(tokenBean);
    }

    /**
     * 同意好友请求
     */
    private void post(TokenBean tokenBean) {
        Gson gson = new Gson();
        String json = gson.toJson(tokenBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Log.i("hz", json);
        RetrofitUtil.createRetrofit(Constant.BASE_URL_0).create(IPostRetrofit.class)
                .postToken("agreeFriendRequest", body).enqueue(new Callback<SuccessBean>() {
            @Override
            public void onResponse(Call<SuccessBean> call, Response<SuccessBean> response) {
                if (RetrofitUtil.bodyIsNotNull(response)) {
                    //判断token验证成功
                    if (RetrofitUtil.verifyToken(DoctorNewActivity.this, response.body().getSuccess())) {
                        ToastUtil.showToast(DoctorNewActivity.this, "接受成功，你们已经成为好友了");
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<SuccessBean> call, Throwable t) {
                // Failures are only logged, with no message to the user.
                Log.v("hz", "\u5931\u8d25" + t);
            }
        });
    }
}
