/*
 * Shows one gene-test item fetched from the server and lets the user choose a sample type and loci
 * and buy it, open its document, view its gene list, dial its phone number or contact service.
 * onCreate sets this activity as the model's listener, then setData requests the item by the
 * "gene_id" extra or else by "gene_url". Every server result comes back through onDataSuccess,
 * keyed by the handler-type constants, which stores the item in mData and builds the sample and
 * locus views. The service path is chained: getService yields a ServiceBean, whose doctor is
 * passed to sendImMessage, whose result either opens a chat or shows the purchase dialog.
 */
package econnection.patient.xk.main.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import econnection.patient.xk.R;
import econnection.patient.xk.bean.BuyGeneBean;
import econnection.patient.xk.bean.GeneEventBean;
import econnection.patient.xk.bean.ImMessageBean;
import econnection.patient.xk.bean.PostBuyGeneBean;
import econnection.patient.xk.bean.ServiceBean;
import econnection.patient.xk.interfaces.IInternetDataListener;
import econnection.patient.xk.main.base.BaseActivity;
import econnection.patient.xk.model.GeneEventModel;
import econnection.patient.xk.utils.ActivityTaskManager;
import econnection.patient.xk.utils.ActivityUtil;
import econnection.patient.xk.utils.ToastUtil;

import io.rong.imkit.RongIM;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GeneViewActivity extends BaseActivity implements IInternetDataListener, View.OnClickListener{
    /**
     * These constants are the handlerDataType values that arrive in onDataSuccess, and each one
     * selects a single branch there.
     */
    private final int GENE_EVENT_ID = 1;
    private final int GENE_EVENT_URL = 2;
    private final int GET_GENE_BUY = 3;
    private final int GET_SERVICE_UID = 4;
    private final int SEND_MESSAGE = 5;
    private final int NO_SEND_MESSAGE = 6;
    private ImageView mBacIv;
    private TextView mGeneDescriptionTv,
            mGeneConditionTv,
            mGeneAmountTv,
            mGeneTimeTv,
            mGeneSampleTv,
            mGeneClauseTv,
            mGenePhoneTv,
            mGeneEventLocusTv;
    private RelativeLayout mGeneServiceRel;
    private RelativeLayout mGeneListRel;
    private RelativeLayout mGenePdfRel;
    private RelativeLayout mSampleRel;    private RelativeLayout mLocsusRel;
    private LinearLayout mLocusRel;
    /**
     * Holds the labels of the locus boxes that are checked right now. The checkbox listeners add
     * and remove entries, and buyGene compares the size of the list with the required amount.
     */
    private ArrayList<String> mLocusList;
    private LinearLayout mLocusGroupRel;
    private RadioGroup mSampleGroup;
    private ImageView mCallIv;
    private Button mGenePassBtn;
    /**
     * mData stays null until a GENE_EVENT_ID or GENE_EVENT_URL result arrives, and onClick relies
     * on that to ignore clicks that come earlier.
     */
    private GeneEventBean mData;
    private GeneEventModel model;
    /**
     * Label of the checked sample radio button. It is null until the user picks one, and both the
     * pay button and buyGene check it.
     */
    private String mGeneName;
    private BuyGeneBean mBuyBean;
    private ServiceBean mServiceBean;
    @Override
    protected int getContentView() {
        return R.layout.activity_gene_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run before setData because the model has to exist, with its listener set,
        // before any request goes out. initView also runs first so that setView finds its views
        // when data arrives.
        super.onCreate(savedInstanceState);
        init();
        initView();
        setData();
        setClick();
    }

    private void init() {
        model = new GeneEventModel(this);
        model.setInternetDataListener(this);
        ActivityTaskManager.getInstance().putActivity("GeneViewActivity", this);
    }

    private void initView() {
        mBacIv = (ImageView) findViewById(R.id.gene_event_iv);
        mGeneDescriptionTv = (TextView) findViewById(R.id.gene_event_description);
        mGeneConditionTv = (TextView) findViewById(R.id.gene_event_condition);
        mGeneAmountTv = (TextView) findViewById(R.id.gene_event_genesAmount);
        mGeneTimeTv = (TextView) findViewById(R.id.gene_event_spendTime);
        mGeneSampleTv = (TextView) findViewById(R.id.gene_event_sample);
        mGeneClauseTv = (TextView) findViewById(R.id.gene_event_clause);
        mGenePhoneTv = (TextView) findViewById(R.id.gene_event_phone);
        mGeneListRel = (RelativeLayout) findViewById(R.id.gene_event_list_rel);
        mGenePdfRel = (RelativeLayout) findViewById(R.id.gene_event_pdf);
        mSampleRel = (RelativeLayout) findViewById(R.id.gene_event_sample_rel);
        mCallIv = (ImageView) findViewById(R.id.gene_event_call);
        mGenePassBtn = (Button) findViewById(R.id.gene_pass_btn);
        mLocusGroupRel = (LinearLayout) findViewById(R.id.gene_event_locus_rel);
        mLocsusRel = (RelativeLayout) findViewById(R.id.gene_locus_rel);
        mSampleGroup = (RadioGroup) findViewById(R.id.gene_sample_group);
        mGeneEventLocusTv = (TextView) findViewById(R.id.gene_event_locus_tv);
        mGeneServiceRel = (RelativeLayout) findViewById(R.id.gene_event_service_rel);
    }

    private void setView() {

        // The header image loads only for a non-empty URL. Picasso fetches it asynchronously into
        // mBacIv.
        if (mData != null && !mData.getImage().equals("")) {
            Log.v("hz", mData.getImage());
            Picasso.with(this).load(mData.getImage()).into(mBacIv);
        }
        mGeneDescriptionTv.setText(mData.getDescription());
        mGeneConditionTv.setText(mData.getCondition());
        // Units are appended to the raw values. For example, an amount of 30 shows as "30个" and a
        // spend time of 7 shows as "7个工作日".
        mGeneAmountTv.setText(mData.getGenesAmount() + "个");
        mGeneTimeTv.setText(mData.getSpendTime() + "个工作日");
        mGeneConditionTv.setText(mData.getCondition());
        mGeneSampleTv.setText(mData.getSample());
        mGeneClauseTv.setText(mData.getClause());
        mGenePhoneTv.setText(mData.getPhone());
    }

    private void setSampleGroup() {
        // The group is detached from mSampleRel, filled, and attached again at the end of this
        // method.
        mSampleRel.removeView(mSampleGroup);
        Log.v("hz", "" + mData.getSampleTypeList().size());
        // Each sample type adds a RadioButton followed by two TextViews for its amount and its
        // explanation, both indented by a 90 px left margin. Only the radio buttons can be
        // checked, so the selection in the group stays exclusive.
        for (int i = 0; i < mData.getSampleTypeList().size(); i++) {
            RadioButton button = new RadioButton(this);
            button.setText(mData.getSampleTypeList().get(i).getName());
            button.setTextColor(getResources().getColor(R.color.text2));
            button.setTextSize(16.0F);
            mSampleGroup.addView(button);
            TextView tv = new TextView(this);
            tv.setText(mData.getSampleTypeList().get(i).getAmount());
            tv.setTextColor(getResources().getColor(R.color.text2));
            tv.setTextSize(16.0F);
            RadioGroup.LayoutParams params2 = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            params2.setMargins(90, 10, 0, 10);
            mSampleGroup.addView(tv, params2);

            TextView tv2 = new TextView(this);
            tv2.setText(mData.getSampleTypeList().get(i).getExplain());
            tv2.setTextColor(getResources().getColor(R.color.xk_text_color_2));
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(90, 10, 0, 10);
            mSampleGroup.addView(tv2, params);
        }
        mSampleRel.addView(mSampleGroup);
        // Looks up the checked button by its id and keeps its label. buyGene later matches this
        // label against the sample names and sends the first sample whose name matches.
        mSampleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                RadioButton radioButton = (RadioButton) findViewById(checkedId);
                mGeneName = radioButton.getText().toString();
            }
        });
    }

    /**
     * Adds one CheckBox for each locus string. Nothing here limits how many boxes can be checked;
     * buyGene enforces the count when the user buys.
     */
    private void setLocusGroup(){
        if (mData.getGeneLocus() != null){
            mGeneEventLocusTv.setText(mData.getGeneLocus().getTitle());
        }
        for (int i = 0; i < mData.getGeneLocus().getList().size(); i++) {
            final CheckBox checkBox = new CheckBox(this);
            checkBox.setText(mData.getGeneLocus().getList().get(i));
            checkBox.setTextColor(getResources().getColor(R.color.xk_text_color_2));
            checkBox.setTextSize(16.0F);
            mLocusGroupRel.addView(checkBox);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The list follows the box state by label: checking adds the text and
                    // unchecking removes one matching entry.
                    if (isChecked) {
                        mLocusList.add(checkBox.getText().toString());
                    } else {
                        mLocusList.remove(checkBox.getText().toString());
                    }
                }
            });
        }
    }

    private void setData() {
        // The locus list is created here, before any result can build checkboxes that write to it.
        mLocusList = new ArrayList<>();
        String url = getIntent().getStringExtra("gene_url");
        String id = getIntent().getStringExtra("gene_id");
        // When both extras are present, the id is used. When neither is present, a null URL is
        // passed to getGeneEventDataByUrl.
        if (id != null) {
            model.getGeneEventDataById(id);
        } else {
            model.getGeneEventDataByUrl(url);
        }
    }

    private void setClick() {
        mGenePdfRel.setOnClickListener(this);
        mGeneListRel.setOnClickListener(this);
        mCallIv.setOnClickListener(this);
        mGenePassBtn.setOnClickListener(this);
        mGeneServiceRel.setOnClickListener(this);
    }

    @Override
    public void onDataSuccess(Object object, int handlerDataType) {
        switch (handlerDataType) {
            // The id and URL branches do the same work. A null locus list hides both the locus
            // header and the checkbox container.
            case GENE_EVENT_ID:
                mData = (GeneEventBean) object;
                setView();
                setSampleGroup();
                if (mData.getGeneLocus().getList() != null) {
                    setLocusGroup();
                    mLocsusRel.setVisibility(View.VISIBLE);
                    mLocusGroupRel.setVisibility(View.VISIBLE);
                } else {
                    mLocsusRel.setVisibility(View.GONE);
                    mLocusGroupRel.setVisibility(View.GONE);
                }
                break;
            case GENE_EVENT_URL:
                mData = (GeneEventBean) object;
                Log.v("hz", "" + mData.getPayState());
                setView();
                setSampleGroup();
                if (mData.getGeneLocus().getList() != null) {
                    setLocusGroup();
                    mLocsusRel.setVisibility(View.VISIBLE);
                    mLocusGroupRel.setVisibility(View.VISIBLE);
                } else {
                    mLocsusRel.setVisibility(View.GONE);
                    mLocusGroupRel.setVisibility(View.GONE);
                }
                break;
            // A successful purchase opens GeneMessageActivity and passes the returned gid as
            // "gene_gid".
            case GET_GENE_BUY:
                mBuyBean = (BuyGeneBean) object;
                Intent intent = new Intent(this, GeneMessageActivity.class);
                intent.putExtra("gene_gid", mBuyBean.getGid());
                startActivity(intent);
                break;
            // Second step of the service chain: the doctor from the service lookup is sent to
            // sendImMessage.
            case GET_SERVICE_UID:
                mServiceBean = (ServiceBean) object;
                if (mServiceBean != null){
                    model.sendImMessage(mServiceBean.getDoctor());
                }
                break;
            // Chat is allowed, so a private Rong chat opens with the uid and name that were
            // returned.
            case SEND_MESSAGE:
                ImMessageBean imMessageBean = (ImMessageBean) object;
                RongIM.getInstance().startPrivateChat(this, imMessageBean.getUid(), imMessageBean.getName());
                break;
            // Chat is not allowed, so the user is offered the purchase dialog instead.
            case NO_SEND_MESSAGE:
                showSendDialog();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only asking the service needs no loaded item.
        if (mData == null && v.getId() != R.id.gene_event_service_rel) {
            return;
        }
        switch (v.getId()) {
            case R.id.gene_event_pdf:
                ActivityUtil.openUrlActivity(this, mData.getUrl());
                break;
            case R.id.gene_event_list_rel:
                Intent intent = new Intent(this, GeneItemActivity.class);
                // The cast selects the Serializable overload of putExtra. It throws
                // ClassCastException if the returned list is not Serializable.
                intent.putExtra("gene_list", (Serializable) mData.getGenes());
                startActivity(intent);
                break;
            case R.id.gene_event_call:
                call(mData.getPhone());
                break;
            case R.id.gene_pass_btn:
                // A payState of 1 blocks a second purchase with a toast. Any other value continues
                // to buyGene, but only if a sample type has been chosen.
                if (mData.getPayState() == 1) {
                    ToastUtil.showToast(this, "您已经支付过此项目");
                } else {
                    if (mGeneName != null && !mGeneName.equals("")) {
                        buyGene();
                    } else {
                        ToastUtil.showToast(this, "请选择样本类型");
                    }
                }
                break;
            case R.id.gene_event_service_rel:
                model.getService();
                break;
        }
    }
    private void showSendDialog() {
        // The positive button opens PayMemberActivity, and the negative button only closes the
        // dialog.
        AlertDialog dialog = new AlertDialog.Builder(this).setMessage("医生设置了付费咨询服务，请购买后再尝试").setPositiveButton("去购买", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityUtil.startActivity(GeneViewActivity.this, PayMemberActivity.class, false);
            }
        }).setNegativeButton("取消", null).create();
        dialog.show();
        // The button colours are set after show() because AlertDialog.getButton returns null until
        // the dialog is shown.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#4192de"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#4192de"));
    }
    /**
     * 拨打电话
     *
     * @param phone
     */
    private void call(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
        // NEW_TASK starts it in its own task.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Builds the purchase request. It uses the "gene_id" extra as the id when that extra is
     * present, and otherwise the id of the loaded item.
     */
    private void buyGene() {
        PostBuyGeneBean data = new PostBuyGeneBean();
        if (getIntent().getStringExtra("gene_id") == null) {
            data.setId(mData.getId());
        } else {
            data.setId(getIntent().getStringExtra("gene_id"));
        }
        List<GeneEventBean.SampleTypeListBean> sampleTypeListBeen = new ArrayList<>();
        if (!mGeneName.equals("")) {
            // When the item has loci, the purchase needs exactly the required number of checked
            // loci. The count is compared as a string: for example, 2 checked boxes give "2",
            // which equals an amount of "2" but not "02". On success, the locus bean carries the
            // checked labels.
            if (mData.getGeneLocus().getList() != null) {
                for (int i = 0; i < mData.getSampleTypeList().size(); i++) {
                    if (mData.getSampleTypeList().get(i).getName().equals(mGeneName)) {
                        sampleTypeListBeen.add(mData.getSampleTypeList().get(i));
                        break;
                    }
                }
                GeneEventBean.GeneLocusBean geneLocus = mData.getGeneLocus();
                Log.v("hz", mLocusList.toString());
                if ((mLocusList.size() + "").equals(mData.getGeneLocus().getAmount())) {
                    geneLocus.setList(mLocusList);
                    data.setGeneLocus(geneLocus);
                    data.setSampleTypeList(sampleTypeListBeen);
                    model.buyGene(data);
                } else {
                    ToastUtil.showToast(this, "请选择正确的位点");
                }
            } else {
                // When the item has no loci, only the matched sample type is sent.
                for (int i = 0; i < mData.getSampleTypeList().size(); i++) {
                    if (mData.getSampleTypeList().get(i).getName().equals(mGeneName)) {
                        sampleTypeListBeen.add(mData.getSampleTypeList().get(i));
                        break;
                    }
                }
                data.setSampleTypeList(sampleTypeListBeen);
                model.buyGene(data);
            }
        } else {
            ToastUtil.showToast(this, "请选择样本类型");
        }
    }
}
