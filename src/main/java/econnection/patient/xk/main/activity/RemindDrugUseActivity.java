/*
 * Shows a medication reminder list for one push item, taken either from the intent extra "data" or
 * fetched from the server by the "push_id" extra. onCreate runs init, initView, setData and
 * setClick in that order, so the cache, token and views exist before any data is shown. When no
 * item was passed, updateWorkList posts the token and push id to "getToDo", turns the reply body
 * back into a JSON string and re-enters setData. setData then parses that string with Gson and
 * fills the list through DrugRemindAdapter.
 */
package econnection.patient.xk.main.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import econnection.patient.xk.R;
import econnection.patient.xk.bean.RemindDrugUseBean;
import econnection.patient.xk.bean.TokenBean;
import econnection.patient.xk.bean.WorkResultBean;
import econnection.patient.xk.constant.Constant;
import econnection.patient.xk.interfaces.IPostRetrofit;
import econnection.patient.xk.main.adapter.DrugRemindAdapter;
import econnection.patient.xk.main.base.BaseActivity;
import econnection.patient.xk.utils.ACache;
import econnection.patient.xk.utils.RetrofitUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 用药与签到
 */
public class RemindDrugUseActivity extends BaseActivity
{
    private ListView mLv;
    private WorkResultBean mData;//推送数据
    private RemindDrugUseBean mBody;//数据实体
    private String pushId;//推送ID
    ACache mCache;
    private String token;
    private Button mBtn;

    @Override
    protected int getContentView()
    {
        return R.layout.activity_remind_drug_use;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init must come first because setData reads mData and pushId, and initView must precede
        // setData because setAdapter needs mLv.
        init();
        initView();
        setData();
        setClick();
    }

    private void initView()
    {
        mLv = (ListView) findViewById(R.id.drug_use_lv);
        mBtn = (Button) findViewById(R.id.sign_in_btn);
        // The button starts hidden, yet setClick still wires it to finish the screen.
        mBtn.setVisibility(View.GONE);
    }

    /**
     * 初始化对象
     */
    private void init()
    {
        mCache = ACache.get(this);
        mData =(WorkResultBean) getIntent().getSerializableExtra("data");
        pushId = getIntent().getStringExtra("push_id");
        // The cached "user" string is the token handed to the adapter; updateWorkList reads the
        // same key again rather than using this field.
        token = mCache.getAsString("user");

        Log.i("centros",pushId);
    }

    /**
     * 设置数据
     */
    private void setData()
    {
        // Without a passed item the body must be fetched; the callback sets mData and calls
        // setData again, so on a verified reply the else branch then runs.
        if(mData == null)
        {
            updateWorkList(pushId);

        }
        else
        {
            // The body must already be a JSON string here; for fetched items updateWorkList
            // converts it to one before re-entering setData.
            String strData = (String) mData.getBody();
            Log.i("centros",strData);
            Gson gson = new Gson();
            mBody = gson.fromJson(strData, new TypeToken<RemindDrugUseBean>(){}.getType());
            setAdapter();
        }
    }

    /**
     * 设置适配器
     */
    private void setAdapter()
    {
        DrugRemindAdapter adapter = new DrugRemindAdapter(RemindDrugUseActivity.this , mBody.getList());
        // The adapter receives the push id and token together with the reminder entries of the
        // parsed body.
        adapter.setPushId(pushId);
        adapter.setToken(token);
        mLv.setAdapter(adapter);
    }

    private void setClick()
    {
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RemindDrugUseActivity.this.finish();
            }
        });
    }

    public void updateWorkList(String pushId)
    {
        // The request body is the token bean, holding the cached user token plus the push id,
        // serialized by Gson.
        TokenBean tokenBean = new TokenBean(mCache.getAsString("user"));
        tokenBean.setPushId(pushId);
        Gson gson = new Gson();
        String stringData = gson.toJson(tokenBean);
        Log.i("hz","getToDo:"+pushId);
        RetrofitUtil.createRetrofit(Constant.BASE_URL_0).create(IPostRetrofit.class).getWorkLResult("getToDo",
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), stringData)).enqueue(new Callback<WorkResultBean>() {
            @Override
            public void onResponse(Call<WorkResultBean> call, Response<WorkResultBean> response) {
                if(RetrofitUtil.bodyIsNotNull(response))
                {
                    // The screen is only filled when the body exists and verifyToken accepts the
                    // reply's success flag.
                    if(RetrofitUtil.verifyToken(RemindDrugUseActivity.this, response.body().getSuccess()))
                    {
                        WorkResultBean workResultBean = response.body();
                            // The body arrives as a parsed object; fastjson writes it back as text
                            // so setData can cast it to String and parse it into the reminder
                            // bean.
                            workResultBean.setBody(JSON.toJSONString(workResultBean.getBody()));
                            mData = response.body();
                            setData();
                    }
                }
            }

            @Override
            public void onFailure(Call<WorkResultBean> call, Throwable t) {
                // A failed request is only logged, so the list stays empty.
                Log.v("hz","请求推送失败" + t);
            }
        });
    }
}
