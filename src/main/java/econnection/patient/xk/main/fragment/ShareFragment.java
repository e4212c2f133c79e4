/*
 * Dialog offering four ways to share the app's download link: QQ, WeChat chat, WeChat Moments, or
 * any app through the system chooser. The QQ and chooser options send a plain-text ACTION_SEND
 * intent, while both WeChat options build a webpage message through the WeChat SDK and send it
 * with the api registered when the view is created. onClick maps each tile id to one of these
 * paths.
 */
package econnection.patient.xk.main.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import econnection.patient.xk.R;
import econnection.patient.xk.constant.Constant;
import econnection.patient.xk.utils.ACache;

public class ShareFragment extends DialogFragment implements View.OnClickListener {
    private RelativeLayout mQQRel, mWeixinRel, mOtherRel, mWeixinFriendRel;
    private IWXAPI api;
    private ACache mCache;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share, container, false);
        mCache = ACache.get(getActivity());
        // The dialog already exists when onCreateView runs, so its title bar is removed here
        // before the content view is attached.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        initWxApi();
        initView(view);
        setClick();
        return view;
    }

    private void initWxApi() {
        // The same app id is passed to both calls; sendReq on this api only works after
        // registerApp.
        api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
    }

    private void initView(View view) {
        mQQRel = (RelativeLayout) view.findViewById(R.id.share_qq_rel);
        mWeixinRel = (RelativeLayout) view.findViewById(R.id.share_weixin_rel);
        mOtherRel = (RelativeLayout) view.findViewById(R.id.share_other_rel);
        mWeixinFriendRel = (RelativeLayout) view.findViewById(R.id.share_weixin_friend_rel);
    }

    private void setClick() {
        mQQRel.setOnClickListener(this);
        mWeixinRel.setOnClickListener(this);
        mOtherRel.setOnClickListener(this);
        mWeixinFriendRel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_qq_rel:
                // Limits the intent to QQ's package, so only that app can take the share; the
                // chooser still wraps it.
                shareSingle("com.tencent.mobileqq");
                break;
            case R.id.share_weixin_rel:
                // The final argument picks the WeChat scene: 1 sends to a chat, 2 posts to
                // Moments.
                wxHyShare(Constant.SHARE_ULR,"健康助手","我刚刚下载了健康助手，一款很实用的医学工具",1);
                break;
            case R.id.share_weixin_friend_rel:
                wxHyShare(Constant.SHARE_ULR,"健康助手","我刚刚下载了健康助手，一款很实用的医学工具",2);
                break;
            case R.id.share_other_rel:
                shareAll();
                break;
        }
    }

    public void shareAll() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // Text is the share string, then the link, then a suffix, joined with no separators.
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_str) + Constant.SHARE_ULR + "下载");
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, "分享到"));
    }

    public void shareSingle(String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Setting the package makes this a targeted share; shareAll builds the same text without a
        // package, so any app that accepts text/plain can take it.
        intent.setPackage(packageName);
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_str) + Constant.SHARE_ULR + "下载");
        startActivity(Intent.createChooser(intent, "分享到"));
    }
    /**
     * 分享 文字
     */
    public void sendText(String text,int friend) {
        //初始化一个WXTextObject对象
        WXTextObject textObj = new WXTextObject();
        // Plain-text share: the same text is used as both the content and the description, and the
        // scene follows the same 1 and 2 rule as wxHyShare, with any other value leaving the scene
        // unset.
        textObj.text = text;
        //用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The "txt" prefix plus the current time in milliseconds gives each text request its own
        // transaction id.
        req.transaction = "txt"+String.valueOf(System.currentTimeMillis());
        req.message = msg;
        if (friend == 1)
            req.scene = SendMessageToWX.Req.WXSceneSession;
        else if (friend == 2)
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        //调用api接口发送数据到微信
        api.sendReq(req);
    }

    /**
     * 分享 链接
     */
    public void wxHyShare(String url,String title,String description,int friend){
        WXWebpageObject wxWebpageObject = new WXWebpageObject();
        wxWebpageObject.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(wxWebpageObject);
        msg.title = title;
        msg.description = description;
        // The launcher icon is used as the link thumbnail and is decoded again on each share.
        Bitmap bmp = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_launcher);
        msg.setThumbImage(bmp);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
//transaction字段用于唯一标识一个请求
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // 1：分享给好友，2：分享到朋友圈
        if (friend == 1)
            req.scene = SendMessageToWX.Req.WXSceneSession;
        else if (friend == 2)
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
//调用api接口发送数据到微信
        api.sendReq(req);
    }
}
