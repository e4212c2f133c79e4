/*
 * Shows the gene item, its price and its sample types for the order passed as "gene_data",
 * collects the invoice and streckTubes answers, and submits the order. setData must run before
 * setView and setAdapter, because both read mData. Checkbox changes write "是"/"否" into mData. The
 * post button hands the whole bean to GenePostModel, and a reply with identification 1 carries a
 * pay id that opens PayModeActivity.
 */
package econnection.patient.xk.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import econnection.patient.xk.R;
import econnection.patient.xk.bean.GeneMessageBean;
import econnection.patient.xk.interfaces.IInternetDataListener;
import econnection.patient.xk.main.adapter.GenePostAdapter;
import econnection.patient.xk.main.base.BaseActivity;
import econnection.patient.xk.model.GenePostModel;
import econnection.patient.xk.utils.ActivityTaskManager;
import econnection.patient.xk.widget.ScrollListView;

public class GenePostActivity extends BaseActivity implements View.OnClickListener, CheckBox.OnCheckedChangeListener, IInternetDataListener {
    private CheckBox mInvoiceCb;
    private TextView mGeneNameTv;
    private TextView mGenePriceTv;
    private TextView mAllPriceTv;
    private GenePostModel model;
    private GeneMessageBean mData;
    private ScrollListView mLv;
    private Button mPostBtn;
    /**
     * onDataSuccess acts only on identification 1; other identifications are ignored.
     */
    private final int POST_SUCCESS = 1;
    private LinearLayout mStreckTubesLin;
    private CheckBox mStreckTubesCb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initView();
        setData();
        setClick();
        setView();
        setAdapter();
    }

    private void init() {
        ActivityTaskManager.getInstance().putActivity("GenePostActivity", this);
        model = new GenePostModel(this);
        model.setInternetDataListener(this);
    }

    private void initView() {
        mGeneNameTv = (TextView) findViewById(R.id.gene_post_name_tv);
        mGenePriceTv = (TextView) findViewById(R.id.gene_post_price_tv);
        mAllPriceTv = (TextView) findViewById(R.id.gene_post_all_tv);
        mInvoiceCb = (CheckBox) findViewById(R.id.gene_invoice_cb);
        mLv = (ScrollListView) findViewById(R.id.gene_post_list_lv);
        mPostBtn = (Button) findViewById(R.id.gene_post_btn);
        mStreckTubesLin = (LinearLayout) findViewById(R.id.gene_streckTubes_lin);
        mStreckTubesCb = (CheckBox) findViewById(R.id.gene_streckTubes_cb);
    }

    private void setData() {
        Intent intent = getIntent();
        mData = (GeneMessageBean) intent.getSerializableExtra("gene_data");
        // Defaults to "否" so the field has a value even when its row stays hidden or the box is
        // never toggled. Invoice gets no default and keeps whatever value the bean arrived with.
        mData.setStreckTubes("否");
    }

    private void setClick() {
        mInvoiceCb.setOnCheckedChangeListener(this);
        mStreckTubesCb.setOnCheckedChangeListener(this);
        mPostBtn.setOnClickListener(this);
    }

    private void setView() {
        // The row is made visible only when mustFields contains "streckTubes", and the loop stops
        // at the first match; otherwise the row keeps its layout visibility.
        for (int i = 0; i < mData.getMustFields().size(); i++) {
            if (mData.getMustFields().get(i).equals("streckTubes")) {
                mStreckTubesLin.setVisibility(View.VISIBLE);
                break;
            }
        }
        Log.v("hz", "名称：" + mData.getGeneObj().getName() + "  价格：" + mData.getGeneObj().getPrice());
        mGeneNameTv.setText(mData.getGeneObj().getName());
        mGenePriceTv.setText(mData.getGeneObj().getPrice() + "元");
        // The total shows the single item price; neither checkbox changes it.
        mAllPriceTv.setText(mData.getGeneObj().getPrice() + "元");
    }

    private void setAdapter() {
        GenePostAdapter adapter = new GenePostAdapter(this, mData.getGeneObj().getSampleTypeList());
        mLv.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gene_post_btn:
                // There is no validation or guard here, so each tap sends the bean again.
                model.setGeneMessage(mData);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.gene_invoice_cb:
                if (isChecked) {
                    mData.setInvoice("是");
                } else {
                    mData.setInvoice("否");
                }
                break;
            case R.id.gene_streckTubes_cb:
                if (isChecked) {
                    mData.setStreckTubes("是");
                } else {
                    mData.setStreckTubes("否");
                }
                break;
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_gene_post;
    }


    @Override
    public void onDataSuccess(Object obj, int identification) {
        switch (identification) {
            case POST_SUCCESS:
                // On success, obj is the pay id string forwarded to PayModeActivity together with
                // its category label.
                String payid = (String) obj;
                Intent intent = new Intent(this, PayModeActivity.class);
                intent.putExtra("pay_category", "基因检测");
                intent.putExtra("pay_id", payid);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
