// Stand-in for XUpdate's DefaultUpdateChecker: fetches the update URL, parses the body and logs the result (no prompt, no download).
package com.xuexiang.xupdate.proxy.impl;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.xuexiang.xupdate.proxy.IUpdateParser;

import java.util.Map;

public class DefaultUpdateChecker {

    private static final String TAG = "XUpdate";

    public DefaultUpdateChecker() {
    }

    /**
     * Requests url through httpService (GET or POST with params). The body is parsed and the
     * outcome reported on the main thread, since a parser may touch the UI. A returned entity with
     * hasUpdate is only logged. Missing pieces, network errors and parser exceptions go to
     * failureListener (when set) and the log.
     */
    public void checkVersion(boolean isGet, String url, Map<String, Object> params,
                             IUpdateHttpService httpService, final IUpdateParser parser,
                             final OnUpdateFailureListener failureListener, final boolean debug) {
        if (httpService == null) {
            fail(failureListener, new UpdateError("No IUpdateHttpService set: call XUpdate.get()...init() first", null));
            return;
        }
        if (url == null || url.isEmpty()) {
            fail(failureListener, new UpdateError("No update URL set", null));
            return;
        }
        if (debug) {
            Log.d(TAG, "checking " + url + " (" + (isGet ? "GET" : "POST") + ") params=" + params);
        }
        final Handler main = new Handler(Looper.getMainLooper());
        IUpdateHttpService.Callback callback = new IUpdateHttpService.Callback() {
            @Override
            public void onSuccess(final String result) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        onBody(result, parser, failureListener, debug);
                    }
                });
            }

            @Override
            public void onError(final Throwable t) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        fail(failureListener, new UpdateError("Update check request failed", t));
                    }
                });
            }
        };
        if (isGet) {
            httpService.asyncGet(url, params, callback);
        } else {
            httpService.asyncPost(url, params, callback);
        }
    }

    private static void onBody(String body, IUpdateParser parser, OnUpdateFailureListener failureListener,
                               boolean debug) {
        if (debug) {
            Log.d(TAG, "response: " + body);
        }
        if (parser == null) {
            fail(failureListener, new UpdateError("No IUpdateParser set", null));
            return;
        }
        UpdateEntity entity;
        try {
            entity = parser.parseJson(body);
        } catch (Exception e) {
            fail(failureListener, new UpdateError("Update response could not be parsed", e));
            return;
        }
        if (entity != null && entity.isHasUpdate()) {
            Log.i(TAG, "update available: " + entity);
        } else {
            Log.i(TAG, "no update");
        }
    }

    private static void fail(OnUpdateFailureListener listener, UpdateError error) {
        Log.e(TAG, error.getMessage(), error.getCause());
        if (listener != null) {
            listener.onFailure(error);
        }
    }
}
