/*
 * Profile screen that shows the cached avatar, name and phone and routes taps on its rows to other
 * screens, logging analytics events for several of them. onViewCreated creates mCache and wires
 * every row to this fragment's onClick, which switches on the view id. onStart refreshes the
 * profile fields from the cache each time the fragment starts, so values changed on other screens
 * appear on return. The scan row goes through a camera permission check, and both the permission
 * result and onActivityResult lead to switch2Capture.
 */
package econnection.patient.xk.main.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenmefen.tumourhelper.main.activity.CaptureActivity2;

import econnection.patient.bbs.ui.activity.MyTopicActivity;
import econnection.patient.xk.R;
import econnection.patient.xk.main.activity.EMRActivity;
import econnection.patient.xk.main.activity.MyOrderActivity;
import econnection.patient.xk.main.activity.PayMemberActivity;
import econnection.patient.xk.main.activity.SettingActivity;
import econnection.patient.xk.main.activity.UserMessageActivity;
import econnection.patient.xk.utils.ACache;
import econnection.patient.xk.utils.ActivityUtil;

/**
 * 功能：我的
 */

public class MineFragment extends Fragment implements View.OnClickListener {

    private RelativeLayout mEMRRel;
    private RelativeLayout mPayRel;
    private RelativeLayout mInfoRel;
    private RelativeLayout mSettingRel;
    private RelativeLayout mQrCodeRel;
    private RelativeLayout mScanRel;
    private RelativeLayout mShareRel;
    private SimpleDraweeView mPhotoIv;
    private TextView mUserNameTv;
    /**
     * Created in onViewCreated. setView reads it from onStart, which relies on onStart following
     * onViewCreated.
     */
    private ACache mCache;
    private TextView mUserPhoneTv;
    private RelativeLayout mMineTopic;
    private RelativeLayout mOrderRel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCache = ACache.get(getActivity());
        initView(view);
        setClick();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, not just once, so cached profile values written while another
        // activity was on top show up when this fragment returns.
        setView();
    }

    private void initView(View view) {
        mEMRRel = (RelativeLayout) view.findViewById(R.id.mine_emr);
        mPayRel = (RelativeLayout) view.findViewById(R.id.mine_pay);
        mInfoRel = (RelativeLayout) view.findViewById(R.id.mime_info);
        mSettingRel = (RelativeLayout) view.findViewById(R.id.mine_setting);
        mQrCodeRel = (RelativeLayout) view.findViewById(R.id.mine_qr_code);
        mScanRel = (RelativeLayout) view.findViewById(R.id.mine_scan_code);
        mShareRel = (RelativeLayout) view.findViewById(R.id.mine_share_rel);
        mUserPhoneTv = (TextView) view.findViewById(R.id.phone_tv);
        mPhotoIv = (SimpleDraweeView) view.findViewById(R.id.mime_user_iv);
        mUserNameTv = (TextView) view.findViewById(R.id.name_tv);
        mMineTopic = (RelativeLayout) view.findViewById(R.id.mine_topic);
        mOrderRel = (RelativeLayout) view.findViewById(R.id.mine_mine_order);
    }

    private void setView() {
        // Only a non-empty cached avatar URI is loaded; otherwise the image view keeps what it
        // already showed. Name and phone are set from the cache with no check.
        if (mCache.getAsString("user_avatar") != null
                && !mCache.getAsString("user_avatar").equals("")) {             //设置头像
            mPhotoIv.setImageURI(mCache.getAsString("user_avatar"));         //加载图片
        }
        mUserNameTv.setText(mCache.getAsString("user_name"));
        mUserPhoneTv.setText(mCache.getAsString("user_phone"));
    }

    private void setClick() {
        // All nine rows share this fragment as their listener, and onClick tells them apart by id.
        mPayRel.setOnClickListener(this);
        mInfoRel.setOnClickListener(this);
        mSettingRel.setOnClickListener(this);
        mQrCodeRel.setOnClickListener(this);
        mScanRel.setOnClickListener(this);
        mShareRel.setOnClickListener(this);
        mEMRRel.setOnClickListener(this);
        mMineTopic.setOnClickListener(this);
        mOrderRel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each case maps one row id to a screen. The EMR, order and topic rows open without a
        // StatService.onEvent call, while the others log an event first.
        switch (view.getId()) {
            case R.id.mine_emr:
                ActivityUtil.startActivity(getActivity(), EMRActivity.class, false);
                break;
            case R.id.mime_info:
                StatService.onEvent(getActivity(), "P_my_avatar", "P-我的-头像栏");
                ActivityUtil.startActivity(getActivity(), UserMessageActivity.class, false);
                break;
            case R.id.mine_mine_order:
                ActivityUtil.startActivity(getActivity(), MyOrderActivity.class, false);
                break;
            case R.id.mine_pay:
                StatService.onEvent(getActivity(), "P_my_vip", "P-我的-会员服务");
                ActivityUtil.startActivity(getActivity(), PayMemberActivity.class, false);
                break;
            case R.id.mine_qr_code:
                StatService.onEvent(getActivity(), "P_my_qrcode", "P-我的-二维码");
                // QR and share open as dialog fragments on the activity's fragment manager, tagged
                // qr_code and share. Each tap creates and shows a new instance.
                FragmentManager fm = getActivity().getSupportFragmentManager();
                QrFragment qrFragment = new QrFragment();
                qrFragment.show(fm, "qr_code");
                break;
            case R.id.mine_scan_code:
                // The permission request uses code 1, and its answer comes to
                // onRequestPermissionsResult below, which opens the capture screen once granted.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    //权限还没有授予，进行申请
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
                } else {
                    // With the permission already granted, the capture screen opens directly and
                    // the scan event is logged.
                    switch2Capture();
                }

                break;
            case R.id.mine_setting:
                StatService.onEvent(getActivity(), "P_my_setting", "P-我的-设置");
                ActivityUtil.startActivity(getActivity(), SettingActivity.class, false);
                break;
            case R.id.mine_share_rel:
                StatService.onEvent(getActivity(), "P_my_shareToFriend", "P-我的-推荐给朋友");
                FragmentManager fmg = getActivity().getSupportFragmentManager();
                ShareFragment shareFragment = new ShareFragment();
                shareFragment.show(fmg, "share");
                break;

            case R.id.mine_topic:                                       //我的话题
                ActivityUtil.startActivity(getActivity(), MyTopicActivity.class, false);
                break;
        }
    }

    /**
     * Logs the scan event and opens CaptureActivity2. It is reached from the click, the permission
     * result and onActivityResult, so the event is logged once for each opening.
     */
    private void switch2Capture() {
        StatService.onEvent(getActivity(), "P_my_scan", "P-我的-扫一扫");
        ActivityUtil.startActivity(getActivity(), CaptureActivity2.class, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks only the first result, matching the single camera permission requested with code
        // 1. An empty result array or a denial opens nothing.
        if (requestCode == 1 && grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch2Capture();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Opens the capture screen for any activity result delivered to this fragment, without
        // looking at requestCode or resultCode.
        switch2Capture();
    }

}
