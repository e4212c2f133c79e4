/*
 * Shows a sign-in reminder: its time and a list of content lines, with a button that signs the
 * patient in for this push item. The item comes from the intent extra "data" or is fetched by
 * "push_id" from "getToDo", whose reply body is re-serialized to a JSON string so setData can
 * parse it with Gson. setClick runs before setData here, so the button is live before any data
 * exists; signIn guards that case by returning while mData is null. Both requests send the cached
 * "user" token with a push id.
 */
package econnection.patient.xk.main.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import econnection.patient.xk.R;
import econnection.patient.xk.bean.RemindSignInBean;
import econnection.patient.xk.bean.SuccessBean;
import econnection.patient.xk.bean.TokenBean;
import econnection.patient.xk.bean.WorkResultBean;
import econnection.patient.xk.constant.Constant;
import econnection.patient.xk.interfaces.IPostRetrofit;
import econnection.patient.xk.main.adapter.NormalAdapter;
import econnection.patient.xk.main.base.BaseActivity;
import econnection.patient.xk.utils.ACache;
import econnection.patient.xk.utils.ActivityTaskManager;
import econnection.patient.xk.utils.RetrofitUtil;
import econnection.patient.xk.utils.TimeUtil;
import econnection.patient.xk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RemindSignInActivity extends BaseActivity
{
    private TextView mTimeTv;
    private ListView mLv;
    private Button mBtn;
    private WorkResultBean mData;
    private RemindSignInBean mBody;
    private ACache mCache;

    @Override
    protected int getContentView() {
        return R.layout.activity_remind_sign_in;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
        initView();
        setClick();
        setData();
    }

    private void init()
    {
        mCache = ACache.get(this);
        // The activity registers itself with ActivityTaskManager under the name
        // "RemindSignInActivity".
        ActivityTaskManager.getInstance().putActivity("RemindSignInActivity", this);
        mData = (WorkResultBean) getIntent().getSerializableExtra("data");
    }

    private void initView()
    {
        mTimeTv = (TextView) findViewById(R.id.sign_in_time_tv);
        mLv = (ListView) findViewById(R.id.sign_in_lv);
        mBtn = (Button) findViewById(R.id.sign_in_btn);
    }

    private void setData()
    {
        if(mData == null)
        {
            // Without a passed item the push id from the intent drives the fetch; the callback
            // later sets mData and calls setData again.
            String pushId = getIntent().getStringExtra("push_id");
            updateWorkList(pushId);
        }
        else
        {
            String body = (String) mData.getBody();
            Gson gson = new Gson();
            // The body string is parsed into the sign-in bean, which setView and setAdapter read
            // afterwards.
            mBody = gson.fromJson(body, new TypeToken<RemindSignInBean>() {}.getType());

            setView();
            setAdapter();
        }
    }

    private void setView()
    {
        // The bean's timestamp is cast to long before TimeUtil formats it as a date for display.
        mTimeTv.setText(TimeUtil.StampToDate((long) mBody.getTimestamp()));
    }

    private void setAdapter()
    {
        List<String> list = new ArrayList<>();

        // Copies each entry's content text, in order, into a string list for NormalAdapter; an
        // empty list gives an empty view.
        for(int i = 0; i < mBody.getList().size(); i++)
        {
            list.add(mBody.getList().get(i).getContent());
        }

        NormalAdapter adapter = new NormalAdapter(this, list);
        mLv.setAdapter(adapter);
    }

    private void setClick()
    {
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
    }

    /**
     * Sends the token and the push id of the loaded item to "signIn", so it does nothing until
     * mData is set; a verified reply shows a success toast.
     */
    private void signIn()
    {
        if(mData == null)
        {
            return;
        }
        TokenBean tokenBean = new TokenBean(mCache.getAsString("user"));
        // The push id comes from the loaded item, not the intent extra, so it is set whether the
        // item was passed in or fetched.
        tokenBean.setPushId(mData.getPushId());
        Gson gson = new Gson();
        String strData = gson.toJson(tokenBean);

        RetrofitUtil.createRetrofit(Constant.BASE_URL_0).create(IPostRetrofit.class).postToken("signIn",
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strData)).enqueue(new Callback<SuccessBean>() {
            @Override
            public void onResponse(Call<SuccessBean> call, Response<SuccessBean> response) {
                if(RetrofitUtil.bodyIsNotNull(response))
                {
                    if(RetrofitUtil.verifyToken(RemindSignInActivity.this, response.body().getSuccess()))
                    {
                        // Only a verified reply shows the success toast; a missing body or
                        // rejected token shows nothing here.
                        ToastUtil.showToast(RemindSignInActivity.this, "签到成功");
                    }
                }
            }

            @Override
            public void onFailure(Call<SuccessBean> call, Throwable t) {
                Log.v("hz", "失败" + t);
            }
        });
    }

    public void updateWorkList(String pushId)
    {
        TokenBean tokenBean = new TokenBean(mCache.getAsString("user"));
        tokenBean.setPushId(pushId);
        Gson gson = new Gson();
        String stringData = gson.toJson(tokenBean);
        // Same "getToDo" request as the other reminder screens, carrying the cached token and the
        // given push id.
        RetrofitUtil.createRetrofit(Constant.BASE_URL_0).create(IPostRetrofit.class).getWorkLResult("getToDo",
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), stringData)).enqueue(new Callback<WorkResultBean>() {
            @Override
            public void onResponse(Call<WorkResultBean> call, Response<WorkResultBean> response) {
                if(RetrofitUtil.bodyIsNotNull(response))
                {
                    if(RetrofitUtil.verifyToken(RemindSignInActivity.this, response.body().getSuccess()))
                    {
                        WorkResultBean workResultBean = response.body();
                        // The body arrives as a parsed object and is written back to JSON text,
                        // since setData casts it to String before parsing.
                        workResultBean.setBody(JSON.toJSONString(workResultBean.getBody()));
                        mData = response.body();
                        setData();
                    }
                }
            }

            @Override
            public void onFailure(Call<WorkResultBean> call, Throwable t) {
                // A failed fetch is only logged; the screen stays empty and signIn keeps returning
                // early.
                Log.v("hz","请求推送失败" + t);
            }
        });
    }

}
