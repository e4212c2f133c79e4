/*
 * Shows a gene test result pushed to the patient: name, time, a link label and a list of result
 * events. The push item comes from the intent extra "data" or, when absent, from a "getToDo"
 * request whose reply is re-serialized to JSON before setData parses it again. Clicks open the
 * report URL, the gene clinic screen, or start asking the doctor. Asking goes through
 * HomeFragmentModel: getService reports the service, sendImMessage then reports either a chat
 * partner or that payment is needed, and onDataSuccess dispatches on the type code at each step.
 */
package econnection.patient.xk.main.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import econnection.patient.xk.R;
import econnection.patient.xk.bean.ImMessageBean;
import econnection.patient.xk.bean.RemindGeneBean;
import econnection.patient.xk.bean.ServiceBean;
import econnection.patient.xk.bean.TokenBean;
import econnection.patient.xk.bean.WorkResultBean;
import econnection.patient.xk.constant.Constant;
import econnection.patient.xk.interfaces.IInternetDataListener;
import econnection.patient.xk.interfaces.IPostRetrofit;
import econnection.patient.xk.main.adapter.GeneResultEventAdapter;
import econnection.patient.xk.main.base.BaseActivity;
import econnection.patient.xk.model.HomeFragmentModel;
import econnection.patient.xk.utils.ACache;
import econnection.patient.xk.utils.ActivityUtil;
import econnection.patient.xk.utils.RetrofitUtil;
import econnection.patient.xk.utils.ToastUtil;

import io.rong.imkit.RongIM;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RemindGeneActivity extends BaseActivity implements View.OnClickListener, IInternetDataListener
{
    private RemindGeneBean mBody;
    private WorkResultBean mData;
    private ACache mCache;
    private Button mGeneAsk;
    private Button mGeneClinicBtn;
    private ListView mLv;
    private RelativeLayout mAllResultRel;
    private TextView mGeneNameTv;
    private TextView mGeneTimeTv;
    private TextView mHrefTv;
    private HomeFragmentModel mModel;
    private ServiceBean mServiceBean;

    /**
     * Type codes that HomeFragmentModel passes to onDataSuccess; they must match the values the
     * model sends.
     */
    private static final int GET_SERVICE_UID = 4;
    private static final int SEND_MESSAGE = 5;
    private static final int NO_SEND_MESSAGE = 6;

    @Override
    protected int getContentView()
    {
        return R.layout.activity_remind_gene;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init creates the model and cache used later, and initView must run before setData
        // because setView and setAdapter write into the views.
        init();
        initView();
        setData();
        setClick();
    }

    private void init()
    {
        mCache = ACache.get(this);
        mData =(WorkResultBean) getIntent().getSerializableExtra("data");
        mModel = new HomeFragmentModel(this);
        // Registering this activity as listener routes the model's results to onDataSuccess.
        mModel.setInternetDataListener(this);
    }

    private void setData()
    {
        if(mData == null)
        {
            // The push id is only needed when no item was passed, so it is read here rather than
            // in init.
            String pushId = getIntent().getStringExtra("push_id");
            updateWorkList(pushId);
        }
        else
        {
            String strData = (String) mData.getBody();
            Gson gson = new Gson();
            // The body string is parsed into the gene bean; setAdapter and setView both read it,
            // so they only run after this.
            mBody = gson.fromJson(strData, new TypeToken<RemindGeneBean>(){}.getType());
            setAdapter();
            setView();
        }
    }

    private void  initView()
    {
        mGeneNameTv = (TextView) findViewById(R.id.gene_result_name_tv);
        mGeneTimeTv = (TextView) findViewById(R.id.gene_result_time_tv);
        mHrefTv = (TextView) findViewById(R.id.gene_href_tv);
        mAllResultRel = (RelativeLayout) findViewById(R.id.all_result_rel);
        mLv = (ListView) findViewById(R.id.gene_result_lv);
        mGeneClinicBtn = (Button) findViewById(R.id.gene_clinic_btn);
        mGeneAsk = (Button) findViewById(R.id.remind_gene_ask_btn);
    }

    private void setView()
    {
        mGeneNameTv.setText(mBody.getName());
        mGeneTimeTv.setText(mBody.getTime());

        // A missing or empty label falls back to the default "查看更多>"; otherwise ">" is appended,
        // so a label "Report" shows as "Report>".
        if(mBody.getHrefText() == null || mBody.getHrefText().equals(""))
        {
            mHrefTv.setText("查看更多>");
        }
        else
        {
            mHrefTv.setText(mBody.getHrefText() + ">");
        }
    }

    private void setClick()
    {
        mAllResultRel.setOnClickListener(this);
        mGeneClinicBtn.setOnClickListener(this);
        mGeneAsk.setOnClickListener(this);
    }

    private void setAdapter()
    {
        GeneResultEventAdapter adapter = new GeneResultEventAdapter(this, mBody.getResult());
        mLv.setAdapter(adapter);
        // The list is made non-focusable after its adapter is set.
        mLv.setFocusable(false);
    }

    @Override
    public void onClick(View v)
    {
        // The report and the clinic need the push data; asking the doctor does not.
        if (mBody == null && v.getId() != R.id.remind_gene_ask_btn)
        {
            return;
        }
        switch (v.getId())
        {
            case R.id.all_result_rel:
                // Only a non-empty URL opens the browser screen; null or "" shows the toast that
                // the report is not uploaded.
                if(!(mBody.getUrl() == null || mBody.getUrl().equals("")) )
                {
                    ActivityUtil.openUrlActivity(this, mBody.getUrl());
                }
                else
                {
                    ToastUtil.showToast(this,"报告未上传");
                }

                break;
            case R.id.gene_clinic_btn:
                Intent intent = new Intent(this, GeneClinicActivity.class);
                // mData is non-null here because mBody, checked above, is only set from mData.
                intent.putExtra("patient_id",mData.getPatient());
                startActivity(intent);
                break;
            case R.id.remind_gene_ask_btn:
                // The answer comes back asynchronously as GET_SERVICE_UID in onDataSuccess, which
                // continues the chain.
                mModel.getService();
                break;
        }
    }

    public void updateWorkList(String pushId)
    {
        // Same request as the other reminder screens: the cached user token plus the push id, sent
        // as JSON to "getToDo".
        TokenBean tokenBean = new TokenBean(mCache.getAsString("user"));
        tokenBean.setPushId(pushId);
        Gson gson = new Gson();
        String stringData = gson.toJson(tokenBean);
        RetrofitUtil.createRetrofit(Constant.BASE_URL_0).create(IPostRetrofit.class).getWorkLResult("getToDo",
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), stringData)).enqueue(new Callback<WorkResultBean>() {
            @Override
            public void onResponse(Call<WorkResultBean> call, Response<WorkResultBean> response) {
                if(RetrofitUtil.bodyIsNotNull(response))
                {
                    if(RetrofitUtil.verifyToken(RemindGeneActivity.this, response.body().getSuccess()))
                    {
                        WorkResultBean workResultBean = response.body();
                        // fastjson turns the parsed body back into text because setData casts the
                        // body to String before parsing it with Gson.
                        workResultBean.setBody(JSON.toJSONString(workResultBean.getBody()));
                        mData = response.body();
                        setData();
                    }
                }
            }

            @Override
            public void onFailure(Call<WorkResultBean> call, Throwable t) {
                Log.v("hz","请求推送失败" + t);
            }
        });
    }

    /**
     * 弹出提示框对话框
     */
    private void showSendDialog()
    {
        AlertDialog dialog = new AlertDialog.Builder(this).setMessage("医生设置了付费咨询服务，请购买后再尝试").setPositiveButton("去购买", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityUtil.startActivity(RemindGeneActivity.this, PayMemberActivity.class, false);
            }
        }).setNegativeButton("取消", null).create();

        dialog.show();
        // The dialog's buttons only exist after show(), so their text colour can only be set after
        // this call.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#4192de"));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#4192de"));
    }

    @Override
    public void onDataSuccess(Object data, int type)
    {
        switch (type)
        {
            // A null service bean ends the chain without any message to the user.
            case GET_SERVICE_UID:
                mServiceBean = (ServiceBean) data;
                if(mServiceBean != null)
                {
                    // The model replies with SEND_MESSAGE and chat details, or with
                    // NO_SEND_MESSAGE when the consultation must be bought first.
                    mModel.sendImMessage(mServiceBean.getDoctor());
                }
                break;
            case SEND_MESSAGE:
                ImMessageBean imMessageBean = (ImMessageBean) data;
                // Opens a RongIM private chat using the uid and display name returned by the
                // model.
                RongIM.getInstance().startPrivateChat(this, imMessageBean.getUid(), imMessageBean.getName());
                break;
            case NO_SEND_MESSAGE:
                showSendDialog();
                break;
        }
    }
}
