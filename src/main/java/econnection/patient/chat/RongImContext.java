/*
 * Connects the RongIM chat SDK to the app: one shared instance registers itself as the user-info
 * provider and as the conversation-list and conversation behaviour listener, opens app screens for
 * two kinds of rich-content message, and reconnects with the cached token when the connection
 * drops. init() must run before getInstance() returns anything but null, and it also loads the
 * static cache that onChanged reads the token from. User details are not returned synchronously;
 * getUserInfo starts a fetch through UserInfoProvider that later refreshes RongIM's cache.
 */
package econnection.patient.chat;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import econnection.patient.xk.main.activity.GeneViewActivity;
import econnection.patient.xk.main.activity.LoginActivity;
import econnection.patient.xk.utils.ACache;
import econnection.patient.xk.utils.ActivityUtil;
import econnection.patient.xk.utils.ToastUtil;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.RichContentMessage;

/**
 * 聊天的上下文
 */

public class RongImContext implements RongIM.UserInfoProvider,
        RongIM.ConversationListBehaviorListener,
        RongIM.ConversationBehaviorListener,
        RongIMClient.ConnectionStatusListener {

    private Context mContext;
    /**
     * Static so onChanged can read the cached "user" entry, which serves as the connection token;
     * it is reassigned on every init() call, even once the instance exists.
     */
    private static ACache mCache;

    //静态单例对象
    private static RongImContext mRongCloudInstance;

    public RongImContext(Context context) {
        this.mContext = context;
        // The true flag asks RongIM to cache the user info this provider supplies.
        RongIM.setUserInfoProvider(this, true);
        RongIM.setConversationListBehaviorListener(this);
        RongIM.setConversationBehaviorListener(this);
    }

    /**
     * 初始化 RongCloud.
     *
     * @param context 上下文。
     */
    public static void init(Context context) {
        // The cache handle is refreshed on each call, but only the first call creates the
        // instance, so its context is the one kept for toasts and navigation.
        mCache = ACache.get(context);
        if (mRongCloudInstance == null) {

            synchronized (RongImContext.class) {

                // Checked again inside the lock so that two threads passing the first check
                // together still create only one instance.
                if (mRongCloudInstance == null) {
                    mRongCloudInstance = new RongImContext(context);
                }
            }
        }
    }

    /**
     * 获取RongCloud 实例。
     *
     * @return RongCloud。
     */
    public static RongImContext getInstance() {
        // Returns null until init() has run.
        return mRongCloudInstance;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 连接的回调
     */
    public RongIMClient.ConnectCallback getConnectCallback() {
        return new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                // The stored context is cast to Activity here, so init() needs an Activity context
                // or this throws ClassCastException; after the toast the user is sent to
                // LoginActivity.
                ToastUtil.showToast((Activity) mContext, "登录信息已过期");
                ActivityUtil.startActivity(mContext, LoginActivity.class, true);
            }

            @Override
            public void onSuccess(String s) {
                Log.v("hz", "连接成功" + s);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.v("hz", "连接失败" + errorCode);
            }
        };
    }

    /**
     * Returning false from these handlers leaves RongIM's default handling in place.
     */
    @Override
    public boolean onConversationClick(Context context, View view, UIConversation uiConversation) {
        return false;
    }

    @Override
    public boolean onConversationLongClick(Context context, View view, UIConversation uiConversation) {
        return false;
    }

    @Override
    public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String s) {
        return false;
    }

    @Override
    public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String s) {
        return false;
    }

    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        // Only RichContentMessage content is handled: the extra field picks the target,
        // "recommend_gene" opens GeneViewActivity with the URL under "gene_url", and
        // "recommend_research" passes the URL to openUrlActivity. Returning true marks the click
        // as consumed; any other message falls through to false.
        if (message.getContent() instanceof RichContentMessage) {
            RichContentMessage richContentMessage = (RichContentMessage) message.getContent();
            // The constant comes first, so a null extra gives false instead of a
            // NullPointerException.
            if ("recommend_gene".equals(richContentMessage.getExtra())) {
                ActivityUtil.startActivityWithData(context, GeneViewActivity.class, "gene_url", richContentMessage.getUrl(), false);
                return true;
            } else if ("recommend_research".equals(richContentMessage.getExtra())) {
                ActivityUtil.openUrlActivity(context, richContentMessage.getUrl(), "");
                return true;
            }
        }
        return false;

    }

    @Override
    public boolean onMessageLinkClick(Context context, String s) {
        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        return false;
    }

    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        return false;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        return false;
    }

    @Override
    public UserInfo getUserInfo(String userId) {
        Log.v("hz","执行获取用户头像:"+userId);
        // Starts an asynchronous fetch whose result reaches RongIM later through
        // refreshUserInfoCache; this method itself returns null, so RongIM gets no details from
        // the call.
        UserInfoProvider.getInstance().getUserInfo(userId);
        return null;
    }

    @Override
    public void onChanged(ConnectionStatus connectionStatus) {
        // Each of the three handled states shows a toast and reconnects with the cached "user"
        // token and a fresh callback; every other status is ignored.
        switch (connectionStatus){
            case DISCONNECTED:
                ToastUtil.showToast((Activity) mContext, "正在尝试重连");
                RongIM.connect(mCache.getAsString("user"), getConnectCallback());
                break;
            case NETWORK_UNAVAILABLE:
                ToastUtil.showToast((Activity) mContext, "网络不可用，正在尝试重连");
                RongIM.connect(mCache.getAsString("user"), getConnectCallback());
                break;
            case KICKED_OFFLINE_BY_OTHER_CLIENT:
                ToastUtil.showToast((Activity) mContext, "账户在其他设备登录，正在尝试重连");
                RongIM.connect(mCache.getAsString("user"), getConnectCallback());
                break;

        }
    }
}
