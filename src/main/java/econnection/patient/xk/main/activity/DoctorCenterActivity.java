/*
 * Shows the profile of one person passed in as "person_data", and lets the user add them, message
 * them, or remove them through DoctorCenterModel. The order in onCreate matters: views are bound
 * before setView fills them, and setData must run before setView and before any menu callback,
 * because both read mData. The model reports back through onDataSuccess with a type code: 1 opens
 * a RongIM private chat and 2 shows a dialog leading to PayMemberActivity. The status field
 * chooses the actions: zero shows the add button, and any other value shows the chat button and
 * the remove menu.
 */
package econnection.patient.xk.main.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import econnection.patient.xk.R;
import econnection.patient.xk.bean.ImMessageBean;
import econnection.patient.xk.bean.PersonSearchBean;
import econnection.patient.xk.interfaces.IInternetDataListener;
import econnection.patient.xk.main.base.BaseActivity;
import econnection.patient.xk.model.DoctorCenterModel;
import econnection.patient.xk.utils.ACache;
import econnection.patient.xk.utils.ActivityTaskManager;
import econnection.patient.xk.utils.ActivityUtil;

import io.rong.imkit.RongIM;

public class DoctorCenterActivity extends BaseActivity implements View.OnClickListener, IInternetDataListener {

    private PersonSearchBean mData;
    private DoctorCenterModel model;
    private ACache mCache;
    /**
     * Read from the "is_recomm" extra, false when absent; it only changes the toolbar title.
     */
    private boolean isRecomm = false;

    private ImageView mPhotoIv;
    private TextView mNameTv, mDepartmentTv, mTitleTv, mHospitalTv, mCancerTv, mAboutTv, mToolbarTitle;
    private Button mAddBtn, mChatBtn;
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initView();
        setData();
        setView();
        setClick();
    }

    private void init() {
        mCache = ACache.get(this);
        model = new DoctorCenterModel(this);
        model.setInternetDataListener(this);

        ActivityTaskManager.getInstance().putActivity("DoctorCenterActivity", this);
    }

    private void initView() {
        mPhotoIv = (ImageView) findViewById(R.id.doctor_avatar_iv);
        mNameTv = (TextView) findViewById(R.id.doctor_name_tv);
        mHospitalTv = (TextView) findViewById(R.id.doctor_hospital_tv);
        mDepartmentTv = (TextView) findViewById(R.id.doctor_department_tv);
        mTitleTv = (TextView) findViewById(R.id.doctor_title_tv);
        mCancerTv = (TextView) findViewById(R.id.doctor_cancer_tv);
        mAboutTv = (TextView) findViewById(R.id.doctor_about_tv);
        mAddBtn = (Button) findViewById(R.id.doctor_add_btn);
        mChatBtn = (Button) findViewById(R.id.doctor_send_message_btn);
        mToolbar = (Toolbar) findViewById(R.id.main_toolBar);
        mToolbarTitle = (TextView) findViewById(R.id.doctor_center_title);
    }

    private void setData() {
        // Cast from the serializable extra set by the launching screen. If the extra is missing,
        // mData is null and setView fails on first use.
        mData = (PersonSearchBean) getIntent().getSerializableExtra("person_data");
        isRecomm = getIntent().getBooleanExtra("is_recomm", false);
    }

    private void setView() {
        if (isRecomm) {
            mToolbarTitle.setText("推荐医生");
        }

        mNameTv.setText(mData.getName());
        mHospitalTv.setText(mData.getHospital());
        mDepartmentTv.setText(mData.getDepartment());
        mTitleTv.setText(mData.getTitle());

        // Joins the goodAt entries with commas, so ["A","B"] becomes "A" and then "A,B". The text
        // is set on each pass and the last one wins. An empty list leaves the text view with its
        // layout default.
        String cancer = null;
        for (int i = 0; i < mData.getGoodAt().size(); i++) {
            if (i == 0) {
                cancer = mData.getGoodAt().get(i);
            } else {
                cancer += "," + mData.getGoodAt().get(i);
            }

            mCancerTv.setText(cancer);
        }
        mAboutTv.setText(mData.getAbout());

        // An empty avatar string skips Picasso, so the image view keeps its layout default.
        if (! mData.getAvatar().equals("")) {
            Picasso.with(DoctorCenterActivity.this)
                    .load(mData.getAvatar())
                    .into(mPhotoIv);
        }

        // The two buttons are exclusive: status 0 offers only Add, and any other status offers
        // only Chat.
        if (mData.getStatus() != 0) {
            mAddBtn.setVisibility(View.GONE);
        } else {
            mChatBtn.setVisibility(View.GONE);
        }
    }

    private void setClick() {
        mAddBtn.setOnClickListener(this);
        mChatBtn.setOnClickListener(this);
        mToolbar.setOnMenuItemClickListener(onMenuItemClick);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.doctor_add_btn:
                // finish() runs right after the request is started, so the screen closes without
                // waiting for the model's result.
                model.AddPost(mData.getId());
                finish();
                break;
            case R.id.doctor_send_message_btn:
                // The outcome arrives later in onDataSuccess as SEND_MESSAGE or NO_SEND_MESSAGE.
                model.sendImMessage(mData.getId());
                break;
        }
    }

    /**
     * Only the remove item triggers a call, but every item click is reported as handled by
     * returning true.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClick = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            if (item.getItemId() == R.id.doctor_center_remove) {
                model.deletePost(mData.getId());
            }

            return true;
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_doctor_center, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning false keeps the menu hidden, so remove is offered only when status is
        // non-zero, matching the chat button case.
        return mData.getStatus() != 0;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Compared with the type argument of onDataSuccess; any other type value is ignored.
     */
    private final int SEND_MESSAGE = 1;
    private final int NO_SEND_MESSAGE = 2;

    @Override
    public void onDataSuccess(Object data, int type) {
        switch (type) {
            case SEND_MESSAGE:
                ImMessageBean been = (ImMessageBean) data;
                // The chat is opened with the uid and name carried in the ImMessageBean the model
                // returns.
                RongIM.getInstance().startPrivateChat(this, been.getUid(), been.getName());
                break;
            case NO_SEND_MESSAGE:
                showSendDialog();
                break;
        }
    }

    /**
     * The positive button opens PayMemberActivity and the negative one just dismisses. getButton
     * returns the buttons only after show(), so the colour changes must come after it.
     */
    private void showSendDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage("医生设置了付费咨询服务，请购买后再尝试")
                .setPositiveButton("去购买", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ActivityUtil.startActivity(DoctorCenterActivity.this, PayMemberActivity.class, false);
                    }
                }).setNegativeButton("取消", null)
                .create();
        dialog.show();

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#4192de"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#4192de"));
    }

    /**
     * BaseActivity uses this layout id, and the ids bound in initView must exist in it.
     */
    @Override
    protected int getContentView() {
        return R.layout.activity_doctor_center;
    }
}
