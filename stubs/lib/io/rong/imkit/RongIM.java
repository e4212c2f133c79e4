// Stand-in for the RongCloud IM SDK, which no registry serves.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/**
 * A small in-memory chat. Messages that are let through are kept per current user and per
 * target id, in memory only, so the conversation list and history come from what was sent.
 */
public class RongIM {

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface ConversationListBehaviorListener {
        boolean onConversationPortraitClick(Context context,
                Conversation.ConversationType conversationType, String targetId);

        boolean onConversationPortraitLongClick(Context context,
                Conversation.ConversationType conversationType, String targetId);

        boolean onConversationLongClick(Context context, View view, UIConversation uiConversation);

        /** Return true to take over the click; false opens the private chat. */
        boolean onConversationClick(Context context, View view, UIConversation uiConversation);
    }

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context,
                Conversation.ConversationType conversationType, UserInfo userInfo);

        boolean onUserPortraitLongClick(Context context,
                Conversation.ConversationType conversationType, UserInfo userInfo);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    /** Error passed to onSent; the stand-in has no failure after a message is let through. */
    public enum SentMessageErrorCode {
    }

    public interface OnSendMessageListener {
        /** Return the message (possibly changed) to send it, or null to block it. */
        Message onSend(Message message);

        /** Called after a message was stored; the error code is null on success. */
        boolean onSent(Message message, SentMessageErrorCode sentMessageErrorCode);
    }

    private static final RongIM INSTANCE = new RongIM();

    private static String sCurrentUserId;
    private static UserInfoProvider sUserInfoProvider;
    private static boolean sCacheUserInfo;
    private static ConversationListBehaviorListener sConversationListBehaviorListener;

    /** Tokens handed out -> the user each belongs to. */
    private static final Map<String, String> sTokenUsers = new HashMap<>();

    private OnSendMessageListener mSendMessageListener;
    private final Map<String, UserInfo> mUserInfoCache = new HashMap<>();
    /** Redraws of the conversation lists on screen, run when user info comes in. */
    private final Set<Runnable> mUserInfoWatchers = new LinkedHashSet<>();
    /** Current user id ("" when not connected) -> target id -> messages, oldest first. */
    private final Map<String, LinkedHashMap<String, List<Message>>> mStore = new HashMap<>();

    private RongIM() {
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /** Accepted for the caller's sake: the stand-in keeps all in memory and needs no context. */
    public static void init(Context context) {
    }

    /** The IM service's side, asked by the backend at each sign-in: a new token for this user. */
    public static String tokenFor(String userId) {
        synchronized (INSTANCE) {
            String token = "im-" + UUID.randomUUID();
            sTokenUsers.put(token, userId);
            return token;
        }
    }

    /**
     * A null or empty token calls onTokenIncorrect. Otherwise the user the token belongs to (the
     * token itself when none handed it out) becomes the current user, and onSuccess gets the id.
     * The callback runs before this returns.
     */
    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        // Here a token fails only when null or empty, and a token that tokenFor did not hand out
        // is taken as the user id itself; the real SDK checks the token with its server over the
        // network and reports onTokenIncorrect for one it does not accept.
        if (token == null || token.isEmpty()) {
            if (callback != null) {
                callback.onTokenIncorrect();
            }
            return;
        }
        String userId;
        synchronized (INSTANCE) {
            userId = sTokenUsers.containsKey(token) ? sTokenUsers.get(token) : token;
            sCurrentUserId = userId;
        }
        if (callback != null) {
            callback.onSuccess(userId);
        }
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        sUserInfoProvider = provider;
        sCacheUserInfo = isCacheUserInfo;
    }

    public static void setConversationListBehaviorListener(ConversationListBehaviorListener l) {
        sConversationListBehaviorListener = l;
    }

    /** Accepted for the caller's sake: the stand-in's conversation screen reports no clicks. */
    public static void setConversationBehaviorListener(ConversationBehaviorListener l) {
    }

    public ConversationListBehaviorListener getConversationListBehaviorListener() {
        return sConversationListBehaviorListener;
    }

    /** The connected user's id, or null when not connected. */
    public synchronized String getCurrentUserId() {
        return sCurrentUserId;
    }

    /** Forgets the connection. Stored messages stay with the user they were sent by. */
    public synchronized void logout() {
        // The real logout also disconnects from the server and stops push delivery; here only the
        // current user id is cleared.
        sCurrentUserId = null;
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        mSendMessageListener = listener;
    }

    /** Opens rong://{package}/conversation/private?targetId=..&title=.. with ACTION_VIEW. */
    public void startPrivateChat(Context context, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversation")
                .appendPath(Conversation.ConversationType.PRIVATE.getName())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Passes the message through the send listener; if it is not blocked, stores it under the
     * target id and reports success. pushContent and pushData are accepted and not used.
     */
    public void sendMessage(Conversation.ConversationType conversationType, String targetId,
            MessageContent content, String pushContent, String pushData,
            RongIMClient.ResultCallback<Message> callback) {
        Message message = Message.obtain(conversationType, targetId, getCurrentUserId(), content);
        OnSendMessageListener listener = mSendMessageListener;
        if (listener != null) {
            message = listener.onSend(message);
        }
        if (message == null) {
            if (callback != null) {
                callback.onError(RongIMClient.ErrorCode.MESSAGE_BLOCKED);
            }
            return;
        }
        // The real SDK sends the message over the network and reports to onSent and the callback
        // asynchronously, possibly with a failure code; here the message is only added to memory,
        // and both callbacks run before sendMessage returns.
        synchronized (this) {
            LinkedHashMap<String, List<Message>> byTarget = currentStore();
            List<Message> list = byTarget.remove(message.getTargetId());
            if (list == null) {
                list = new ArrayList<>();
            }
            list.add(message);
            // Re-inserting keeps the most recently used conversation last.
            byTarget.put(message.getTargetId(), list);
        }
        if (listener != null) {
            listener.onSent(message, null);
        }
        if (callback != null) {
            callback.onSuccess(message);
        }
    }

    /** The current user's conversations, most recent first. */
    public synchronized List<Conversation> getConversationList() {
        List<Conversation> result = new ArrayList<>();
        for (Map.Entry<String, List<Message>> e : currentStore().entrySet()) {
            List<Message> messages = e.getValue();
            Message last = messages.get(messages.size() - 1);
            result.add(new Conversation(last.getConversationType(), e.getKey(), last));
        }
        Collections.reverse(result);
        return result;
    }

    /** The current user's messages with one target, oldest first. */
    public synchronized List<Message> getHistoryMessages(
            Conversation.ConversationType conversationType, String targetId) {
        List<Message> result = new ArrayList<>();
        List<Message> messages = currentStore().get(targetId);
        if (messages != null) {
            for (Message m : messages) {
                if (conversationType == null || conversationType == m.getConversationType()) {
                    result.add(m);
                }
            }
        }
        return result;
    }

    /** Caches the info and redraws the conversation lists on screen (on the main thread). */
    public synchronized void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo != null && userInfo.getUserId() != null) {
            mUserInfoCache.put(userInfo.getUserId(), userInfo);
            for (Runnable redraw : mUserInfoWatchers) {
                new Handler(Looper.getMainLooper()).post(redraw);
            }
        }
    }

    /** A conversation list starts (watch true) or stops redrawing when user info comes in. */
    public synchronized void watchUserInfo(Runnable redraw, boolean watch) {
        if (watch) {
            mUserInfoWatchers.add(redraw);
        } else {
            mUserInfoWatchers.remove(redraw);
        }
    }

    /** Cached info, else what the provider returns (cached when the provider asked for it). */
    public UserInfo getUserInfo(String userId) {
        synchronized (this) {
            UserInfo cached = mUserInfoCache.get(userId);
            if (cached != null) {
                return cached;
            }
        }
        UserInfoProvider provider = sUserInfoProvider;
        UserInfo info = provider == null ? null : provider.getUserInfo(userId);
        if (info != null && sCacheUserInfo) {
            refreshUserInfoCache(info);
        }
        return info;
    }

    private LinkedHashMap<String, List<Message>> currentStore() {
        String key = sCurrentUserId == null ? "" : sCurrentUserId;
        LinkedHashMap<String, List<Message>> byTarget = mStore.get(key);
        if (byTarget == null) {
            byTarget = new LinkedHashMap<>();
            mStore.put(key, byTarget);
        }
        return byTarget;
    }
}
