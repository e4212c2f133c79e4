/*
 * Loads one gene-test order by the "gene_gid" intent extra and lets the user edit its patient,
 * sampling, address and optional family-member details before passing the bean to
 * GenePostActivity. onCreate wires views and pickers, then asks GeneMessageModel for the order.
 * The answer arrives in onDataSuccess, which stores it in mData and fills the form through
 * setView; until then mData is null, and the click and checkbox handlers return early. Checkboxes
 * and the patient sex dialog write into mData at once, while text fields are copied in saveData
 * only when Next is pressed, and then checkData validates them. Address edits come back as an
 * EventBus GeneAddressEvent, so the activity registers in init and unregisters in onDestroy.
 */
package econnection.patient.xk.main.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import econnection.patient.xk.R;
import econnection.patient.xk.bean.GeneMessageBean;
import econnection.patient.xk.eventbus.GeneAddressEvent;
import econnection.patient.xk.interfaces.IInternetDataListener;
import econnection.patient.xk.main.base.BaseActivity;
import econnection.patient.xk.model.GeneMessageModel;
import econnection.patient.xk.utils.ActivityTaskManager;
import econnection.patient.xk.utils.ToastUtil;
import econnection.patient.xk.widget.CustomDatePicker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GeneMessageActivity extends BaseActivity implements IInternetDataListener, View.OnClickListener, CheckBox.OnCheckedChangeListener {
    /**
     * Index last tapped in the sex dialog: 0 for "男", 1 for "女". showSexDialog resets it to 0 each
     * time it opens.
     */
    int sexChoice;
    private RelativeLayout mTimeRel;
    private RelativeLayout mAreaRel;
    private RelativeLayout mSexRel;
    private RelativeLayout mBirthdayRel;
    private TextView mTimeTv;
    private TextView mAddressTv;
    private TextView mSexTv;
    private TextView mBirthdayTv;
    private EditText mHospitalEdt;
    private EditText mDepamtentEdt;
    private EditText mNameEdt;
    private EditText mPhoneEdt;
    private EditText mCategoryEdt;
    private EditText mCancerEdt;
    private EditText mStageEdt;
    private EditText mFamilyHistoryEdt;
    private EditText mMedicalHistoryEdt;
    private Button mNextBtn;
    private CustomDatePicker mDatePicker, mBirthdayPicker;
    private CheckBox mSmockingCb;
    private CheckBox mDriningCb;
    private CheckBox mMenopauseCb;
    private CheckBox mGiveBirthCb;
    private GeneMessageModel model;
    private GeneMessageBean mData;
    /**
     * onDataSuccess treats identification 1 as the loaded order; any other identification is
     * ignored.
     */
    private final int GENE_MESSAGE = 1;
    /**
     * Family-member block, made visible only when the loaded bean has a family object.
     */
    private LinearLayout mGroupByLl;
    private EditText mGroupByNameEdt;
    private TextView mGroupBySexTv;
    private EditText mGroupByPhoneEdt;
    private RelativeLayout mGroupBySexRel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: init attaches the model listener and EventBus before setData starts the
        // load, and initView and both pickers exist before setClick lets taps reach onClick and
        // before the load result reaches setView.
        init();
        initView();
        initDatePicker();//采样时间选择器
        initBirthdayPicker();//生日时间选择器
        setData();
        setClick();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init, so address events stop reaching this activity once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }
    private void init() {
        ActivityTaskManager.getInstance().putActivity("GeneMessageActivity", this);
        model = new GeneMessageModel(this);
        model.setInternetDataListener(this);
        EventBus.getDefault().register(this);
    }

    private void initView() {
        mTimeRel = (RelativeLayout) findViewById(R.id.gene_message_time_rel);
        mAreaRel = (RelativeLayout) findViewById(R.id.gene_message_area_rel);
        mBirthdayRel = (RelativeLayout) findViewById(R.id.gene_message_birthday_rel);
        mSexRel = (RelativeLayout) findViewById(R.id.gene_message_sex_rel);
        mTimeTv = (TextView) findViewById(R.id.gene_message_time_tv);
        mSexTv = (TextView) findViewById(R.id.gene_message_sex_tv);
        mAddressTv = (TextView) findViewById(R.id.gene_address_tv);
        mBirthdayTv = (TextView) findViewById(R.id.gene_message_birthday_tv);
        mCancerEdt = (EditText) findViewById(R.id.gene_message_cancer_edt);
        mCategoryEdt = (EditText) findViewById(R.id.gene_message_category_edt);
        mHospitalEdt = (EditText) findViewById(R.id.gene_message_hospital_edt);
        mDepamtentEdt = (EditText) findViewById(R.id.gene_message_department_edt);
        mNameEdt = (EditText) findViewById(R.id.gene_message_name_edt);
        mPhoneEdt = (EditText) findViewById(R.id.gene_message_phone_edt);
        mStageEdt = (EditText) findViewById(R.id.gene_message_stage_edt);
        mFamilyHistoryEdt = (EditText) findViewById(R.id.gene_family_history_edt);
        mMedicalHistoryEdt = (EditText) findViewById(R.id.gene_medical_history_edt);
        mNextBtn = (Button) findViewById(R.id.gene_next_btn);
        mSmockingCb = (CheckBox) findViewById(R.id.gene_smoking_cb);
        mDriningCb = (CheckBox) findViewById(R.id.gene_drinking_cb);
        mGiveBirthCb = (CheckBox) findViewById(R.id.gene_giveBirth_cb);
        mMenopauseCb = (CheckBox) findViewById(R.id.gene_menopause_cb);
        mGroupByLl = (LinearLayout) findViewById(R.id.gene_group_by_ll);
        mGroupByNameEdt = (EditText) findViewById(R.id.gene_group_by_name_et);
        mGroupBySexTv = (TextView) findViewById(R.id.gene_group_by_sex_tv);
        mGroupByPhoneEdt = (EditText) findViewById(R.id.gene_group_by_phone_edt);
        mGroupBySexRel = (RelativeLayout) findViewById(R.id.gene_group_by_sex_rel);
    }

    private void setData() {
        // The id is passed on unchanged. The result comes back through onDataSuccess, not as a
        // return value.
        String gene_gid = getIntent().getStringExtra("gene_gid");
        model.getGeneMessage(gene_gid);
    }

    /**
     * Runs once per successful load. A checkbox is checked only when its value equals "是" exactly;
     * anything else, null included, leaves it unchecked. setChecked notifies onCheckedChanged only
     * on a real state change: an unchecked box loaded with "是" fires it and writes "是" back, while
     * a null value on an unchecked box stays null.
     */
    private void setView() {
        mTimeTv.setText(mData.getSamplingTime());
        mBirthdayTv.setText(mData.getBirthday());
        mHospitalEdt.setText(mData.getHospital());
        mNameEdt.setText(mData.getName());
        mPhoneEdt.setText(mData.getMobilePhone());
        mDepamtentEdt.setText(mData.getDepartment());
        mCategoryEdt.setText(mData.getCancerCategory());
        mCancerEdt.setText(mData.getCancer());
        mSexTv.setText(mData.getSex());
        mStageEdt.setText(mData.getStage());
        mMedicalHistoryEdt.setText(mData.getMedicalHistory());
        mFamilyHistoryEdt.setText(mData.getFamilyHistoryCancer());
        mSmockingCb.setChecked("是".equals(mData.getSmoking()));
        mDriningCb.setChecked("是".equals(mData.getDrinking()));
        mGiveBirthCb.setChecked("是".equals(mData.getGiveBirth()));
        mMenopauseCb.setChecked("是".equals(mData.getMenopause()));
        // Parts are joined with two spaces, e.g. "A  B  C  D"; a null city or county would print
        // as "null". With no province the text is emptied, and checkData then rejects the form at
        // the address step.
        if (mData.getAddress().getProvince() != null) {
            String province = mData.getAddress().getProvince();
            String city = mData.getAddress().getCity();
            String county = mData.getAddress().getCounty();
            String address = mData.getAddress().getAddress();
            mAddressTv.setText(province + "  " + city + "  " + county + "  " + address);
        } else {
            mAddressTv.setText("");
        }

        // setView only ever shows these female-only boxes; hiding them is done by showSexDialog
        // when "男" is chosen.
        if (mData.getSex().equals("女")) {
            mMenopauseCb.setVisibility(View.VISIBLE);
            mGiveBirthCb.setVisibility(View.VISIBLE);
        }

        // The same non-null family check also decides whether saveData and checkData handle the
        // family fields.
        if (mData.getFamily() != null) {
            mGroupByLl.setVisibility(View.VISIBLE);
            mGroupByNameEdt.setText(mData.getFamily().getName());
            mGroupByPhoneEdt.setText(mData.getFamily().getMobilePhone());
            mGroupBySexTv.setText(mData.getFamily().getSex());
        }
    }

    private void setClick() {
        mTimeRel.setOnClickListener(this);
        mAreaRel.setOnClickListener(this);
        mBirthdayRel.setOnClickListener(this);
        mSexRel.setOnClickListener(this);
        mSexRel.setOnClickListener(this);
        mGroupBySexRel.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
        mDriningCb.setOnCheckedChangeListener(this);
        mSmockingCb.setOnCheckedChangeListener(this);
        mGiveBirthCb.setOnCheckedChangeListener(this);
        mMenopauseCb.setOnCheckedChangeListener(this);
    }

    /**
     * Copies the text views into mData as non-null strings, without trimming. Address and checkbox
     * answers are not copied here, because their handlers already write them into mData.
     */
    private void saveData() {
        mData.setSamplingTime(mTimeTv.getText().toString());
        mData.setHospital(mHospitalEdt.getText().toString());
        mData.setDepartment(mDepamtentEdt.getText().toString());
        mData.setName(mNameEdt.getText().toString());
        mData.setSex(mSexTv.getText().toString());
        mData.setBirthday(mBirthdayTv.getText().toString());
        mData.setMobilePhone(mPhoneEdt.getText().toString());
        mData.setCancerCategory(mCategoryEdt.getText().toString());
        mData.setCancer(mCancerEdt.getText().toString());
        mData.setStage(mStageEdt.getText().toString());
        mData.setMedicalHistory(mMedicalHistoryEdt.getText().toString());
        mData.setFamilyHistoryCancer(mFamilyHistoryEdt.getText().toString());

        // A fresh FamilyBean replaces the loaded one, so only name, phone and sex are carried over
        // from the form; fields other than these three are not copied from the loaded object.
        if (mData.getFamily() != null) {
            GeneMessageBean.FamilyBean family = new GeneMessageBean.FamilyBean();
            family.setName(mGroupByNameEdt.getText().toString());
            family.setMobilePhone(mGroupByPhoneEdt.getText().toString());
            family.setSex(mGroupBySexTv.getText().toString());
            mData.setFamily(family);
        }
    }

    /**
     * saveData must run first, because most checks read the getters that it fills. Checks run in a
     * fixed order and stop at the first blank value, after showing its toast; with both hospital
     * and name empty, only the hospital message appears. Whitespace-only input counts as empty.
     * The address is read from its text view, and the family checks apply only when a family
     * object exists.
     */
    private boolean checkData() {
        if (TextUtils.isEmpty(mData.getSamplingTime().trim())) {
            ToastUtil.showToast(this, "请填写采样时间");
            return false;
        } else if (TextUtils.isEmpty(mData.getHospital().trim())) {
            ToastUtil.showToast(this, "请填写就诊医院");
            return false;
        } else if (TextUtils.isEmpty(mData.getDepartment().trim())) {
            ToastUtil.showToast(this, "请填写就诊科室");
            return false;
        } else if (TextUtils.isEmpty(mData.getName().trim())) {
            ToastUtil.showToast(this, "请填写患者姓名");
            return false;
        } else if (TextUtils.isEmpty(mData.getSex().trim())) {
            ToastUtil.showToast(this, "请填写性别");
            return false;
        } else if (TextUtils.isEmpty(mData.getBirthday().trim())) {
            ToastUtil.showToast(this, "请填写出生日期");
            return false;
        } else if (TextUtils.isEmpty(mData.getMobilePhone().trim())) {
            ToastUtil.showToast(this, "请填写手机号码");
            return false;
        } else if (TextUtils.isEmpty(mData.getCancer().trim())) {
            ToastUtil.showToast(this, "请填写病理诊断信息");
            return false;
        } else if (TextUtils.isEmpty(mData.getCancerCategory().trim())) {
            ToastUtil.showToast(this, "请填写肿瘤类型");
            return false;
        } else if (TextUtils.isEmpty(mAddressTv.getText().toString().trim())) {
            ToastUtil.showToast(this, "请填写地址");
            return false;
        } else if (mData.getFamily() != null && TextUtils.isEmpty(mGroupByNameEdt.getText().toString().trim())) {
            ToastUtil.showToast(this, "请填写家属栏姓名");
            return false;
        } else if (mData.getFamily() != null && TextUtils.isEmpty(mGroupBySexTv.getText().toString().trim())) {
            ToastUtil.showToast(this, "请填写家属栏性别");
            return false;
        } else if (mData.getFamily() != null && TextUtils.isEmpty(mGroupByPhoneEdt.getText().toString().trim())) {
            ToastUtil.showToast(this, "请填写家属栏手机号码");
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onDataSuccess(Object obj, int identification) {
        switch (identification) {
            case GENE_MESSAGE:
                mData = (GeneMessageBean) obj;
                setView();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Until the order has loaded there is nothing to edit; setView fills every field then.
        if (mData == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.gene_message_time_rel:
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                mDatePicker.show(sdf.format(new Date()));
                break;

            case R.id.gene_message_area_rel:
                intent = new Intent(this, GeneAddressActivity.class);
                // The chosen address does not come back as an activity result.
                // GeneAddressActivity's choice returns through a GeneAddressEvent handled in
                // onAddressEvent.
                intent.putExtra("gene_address", mData.getAddress());
                startActivity(intent);
                break;

            case R.id.gene_message_sex_rel:
                showSexDialog("患者", "修改性别");
                break;

            case R.id.gene_message_birthday_rel:
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                mBirthdayPicker.show(sdf1.format(new Date()));
                break;

            case R.id.gene_next_btn:
                // saveData runs before checkData, because checkData reads the copied values. The
                // whole bean travels as "gene_data", which GenePostActivity reads back with
                // getSerializableExtra.
                saveData();
                if (checkData()) {
                    intent = new Intent(this, GenePostActivity.class);
                    intent.putExtra("gene_data", mData);
                    startActivity(intent);
                }
                break;

            case R.id.gene_group_by_sex_rel:
                showSexDialog("家属", "修改性别");
                break;
        }
    }

    private void initDatePicker() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = sdf.format(new Date());
        mDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // The picker result holds a date and a time separated by a space; only the
                // "yyyy-MM-dd" part before the space is kept.
                mTimeTv.setText(time.split(" ")[0]);
            }
        }, "1900-01-01 00:00", "2100-01-01 00:00");
        mDatePicker.showSpecificTime(false);
        mDatePicker.setIsLoop(false);
    }

    private void initBirthdayPicker() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = sdf.format(new Date());
        mBirthdayPicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                mBirthdayTv.setText(time.split(" ")[0]);
            }
        }, "1900-01-01 00:00", now);
        mBirthdayPicker.showSpecificTime(false);
        mBirthdayPicker.setIsLoop(false);
    }

    /**
     * owner "患者" edits the patient and any other owner edits the family member. The preselected
     * item always comes from the patient's mSexTv for both owners: "男" gives index 0, and any
     * other text, empty included, gives index 1.
     */
    private void showSexDialog(final String owner, String title) {
        sexChoice = 0;
        String[] sex = {"男", "女"};
        int choice = 0;
        if (!mSexTv.getText().toString().equals("男")) {
            choice = 1;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setSingleChoiceItems(sex, choice, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sexChoice = which;
                if (sexChoice == 0) {
                    // A patient choice updates mData and the female-only boxes at once. A family
                    // choice only changes the text, which saveData later copies into a new
                    // FamilyBean.
                    if (owner.equals("患者")) {
                        mData.setSex("男");
                        mSexTv.setText("男");
                        mMenopauseCb.setVisibility(View.GONE);
                        mGiveBirthCb.setVisibility(View.GONE);
                    } else {
                        mGroupBySexTv.setText("男");
                    }
                } else {
                    if (owner.equals("患者")) {
                        mData.setSex("女");
                        mSexTv.setText("女");
                        mMenopauseCb.setVisibility(View.VISIBLE);
                        mGiveBirthCb.setVisibility(View.VISIBLE);
                    } else {
                        mGroupBySexTv.setText("女");
                    }
                }
                // Dismissing on the first tap makes the single-choice list act like a plain pick
                // list.
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Answers are stored as "是"/"否" strings. A box that is never toggled leaves whatever value
        // the bean was loaded with; a box toggled before the load is set from it by setView.
        if (mData == null) {
            return;
        }
        switch (buttonView.getId()) {
            case R.id.gene_smoking_cb:
                if (isChecked) {
                    mData.setSmoking("是");
                } else {
                    mData.setSmoking("否");
                }
                break;
            case R.id.gene_drinking_cb:
                if (isChecked) {
                    mData.setDrinking("是");
                } else {
                    mData.setDrinking("否");
                }
                break;
            case R.id.gene_giveBirth_cb:
                if (isChecked) {
                    mData.setGiveBirth("是");
                } else {
                    mData.setGiveBirth("否");
                }
                break;
            case R.id.gene_menopause_cb:
                if (isChecked) {
                    mData.setMenopause("是");
                } else {
                    mData.setMenopause("否");
                }
                break;
        }
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_gene_message;
    }

    @Subscribe
    public void onAddressEvent(GeneAddressEvent event) {
        mData.setAddress(event.bean);
        if (mData.getAddress() != null) {
            String province = mData.getAddress().getProvince();
            String city = mData.getAddress().getCity();
            String county = mData.getAddress().getCounty();
            String address = mData.getAddress().getAddress();
            Log.v("hz", province + "  " + city + "  " + county + "  " + address);
            mAddressTv.setText(province + "  " + city + "  " + county + "  " + address);
        }
    }
}
