/*
 * Screen where the patient invites a doctor, either by scanning a QR code or by entering the
 * doctor's phone and name. ButterKnife binds the view fields in onCreate, and init then loads the
 * ACache that setView and the click handler read. The cache key invite_first_click_qr is state
 * they share: it keeps the red dot visible until the QR icon has been tapped once. The post button
 * checks both fields, then inviteMyDoctor sends them with the cached user token as JSON. The reply
 * either shows the server message in a toast or opens DoctorCenterActivity with the returned
 * person.
 */
package econnection.patient.xk.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import econnection.patient.xk.R;
import econnection.patient.xk.bean.PersonSearchBean;
import econnection.patient.xk.bean.TokenBean;
import econnection.patient.xk.constant.Constant;
import econnection.patient.xk.interfaces.IPostRetrofit;
import econnection.patient.xk.main.base.BaseActivity;
import econnection.patient.xk.utils.ACache;
import econnection.patient.xk.utils.ActivityUtil;
import econnection.patient.xk.utils.RetrofitUtil;
import econnection.patient.xk.utils.ToastUtil;
import com.fenmefen.tumourhelper.main.activity.CaptureActivity2;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 邀请医生界面
 */
public class DoctorInviteActivity extends BaseActivity {

    /**
     * Copied from the text fields by post just before inviteMyDoctor reads them, so they hold the
     * last submitted values.
     */
    private String phone;
    private String name;
    private ACache mCache;

    @BindView(R.id.invite_qr_iv)
    ImageView inviteQrIv;
    @BindView(R.id.doctor_invite_phone_et)
    EditText doctorInvitePhoneEt;
    @BindView(R.id.doctor_invite_name_et)
    EditText doctorInviteNameEt;
    @BindView(R.id.doctor_invite_post_btn)
    Button doctorInvitePostBtn;
    @BindView(R.id.invite_red_point)
    ImageView inviteRedPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must happen before setView dereferences inviteRedPoint, and init must run before
        // setView because setView reads mCache.
        ButterKnife.bind(this);
        init();
        setView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked again on every return, so the dot disappears once the QR screen has been opened
        // and the key written.
        setView();
    }

    private void init() {
        mCache = ACache.get(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_doctor_invite;
    }

    //扫码按钮未点击过时显示红点
    private void setView() {
        // Any non-null value counts as clicked; the key is absent only until the first tap on the
        // QR icon.
        if (mCache.getAsString("invite_first_click_qr") == null) {
            inviteRedPoint.setVisibility(View.VISIBLE);
        } else {
            inviteRedPoint.setVisibility(View.GONE);
        }
    }

    /**
     * 邀请按钮
     */
    private void post() {
        phone = doctorInvitePhoneEt.getText().toString();
        name = doctorInviteNameEt.getText().toString();
        // Only an empty string blocks the request; whitespace-only input passes and is sent as
        // typed.
        if (!phone.equals("") && !name.equals("")) {
            inviteMyDoctor();
        } else {
            ToastUtil.showToast(DoctorInviteActivity.this, "\u8bf7\u8f93\u5165\u5b8c\u6574");
        }
    }

    @OnClick({R.id.invite_qr_iv, R.id.doctor_invite_post_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.invite_qr_iv:
                // The flag is written once; later taps leave the stored value as it is.
                if (mCache.getAsString("invite_first_click_qr") == null) {
                    mCache.put("invite_first_click_qr", "clicked");
                }
                ActivityUtil.startActivity(this, CaptureActivity2.class, false);
                break;
            case R.id.doctor_invite_post_btn:
                post();
                break;
        }
    }

    /**
     * 邀请医生请求
     */
    public void inviteMyDoctor() {
        // The token object is built from the cached user string and then given the phone and name,
        // so Gson writes all three into one JSON body.
        TokenBean tokenBean = new TokenBean(mCache.getAsString("user"));
        tokenBean.setMobilePhone(phone);
        tokenBean.setName(name);
        Gson gson = new Gson();
        String json = gson.toJson(tokenBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitUtil.createRetrofit(Constant.BASE_URL_2).create(IPostRetrofit.class)
                .inviteDoctor("inviteMyDoctor", body).enqueue(new Callback<PersonSearchBean>() {
            @Override
            public void onResponse(Call<PersonSearchBean> call, Response<PersonSearchBean> response) {
                // Nothing happens when bodyIsNotNull returns false. Otherwise: success 1 with a
                // message shows that message, success 1 with a null message opens the doctor page,
                // and any other success value shows the generic failure toast.
                if (RetrofitUtil.bodyIsNotNull(response)) {
                    //如果有消息返回，则提示该消息
                    if (response.body().getSuccess() == 1 && response.body().getMessage() != null) {
                        ToastUtil.showToast(DoctorInviteActivity.this, response.body().getMessage());
                    } else if (response.body().getSuccess() == 1) {
                        //没有消息返回，则进入医生中心界面，否则提示请求失败
                        Intent intent = new Intent(DoctorInviteActivity.this, DoctorCenterActivity.class);
                        // The whole response bean goes into the extra, so putExtra needs
                        // PersonSearchBean to be Parcelable or Serializable.
                        intent.putExtra("person_data", response.body());
                        startActivity(intent);
                    } else {
                        ToastUtil.showToast(DoctorInviteActivity.this, "\u8bf7\u6c42\u5931\u8d25");
                    }
                }
            }

            @Override
            public void onFailure(Call<PersonSearchBean> call, Throwable t) {
                // Network failures are only logged, and the user sees no toast.
                Log.v("hz", "\u5931\u8d25" + t);
            }
        });
    }

}
