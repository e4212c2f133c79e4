// Stand-in for the XUpdate app-updater entry point (global settings + per-check builder); the real library is not served by any registry.
package com.xuexiang.xupdate;

import android.app.Application;
import android.content.Context;

import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.xuexiang.xupdate.proxy.IUpdateParser;
import com.xuexiang.xupdate.proxy.impl.DefaultUpdateChecker;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Global settings are made once through {@link #get()} ... {@link #init(Application)}; each check is
 * started with {@link #newBuild(Context)} ... {@link Builder#update()}. The stand-in really fetches
 * the update URL through the {@link IUpdateHttpService} given here and hands the body to the
 * parser, but shows no dialog and downloads nothing.
 */
public class XUpdate {

    private static final XUpdate INSTANCE = new XUpdate();

    private boolean debug;
    private boolean get = true;
    private final Map<String, Object> params = new LinkedHashMap<>();
    private OnUpdateFailureListener failureListener;
    private IUpdateHttpService httpService;

    private XUpdate() {
    }

    public static XUpdate get() {
        return INSTANCE;
    }

    /** When true, the checker logs each step at debug level. */
    public XUpdate debug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /** Accepted for the caller's sake: the stand-in never downloads, so it has nothing to restrict. */
    public XUpdate isWifiOnly(boolean wifiOnly) {
        return this;
    }

    /** true: checks are sent as GET with query parameters; false: as POST with a form body. */
    public XUpdate isGet(boolean get) {
        this.get = get;
        return this;
    }

    /** Accepted for the caller's sake: the stand-in has no prompt UI either way. */
    public XUpdate isAutoMode(boolean autoMode) {
        return this;
    }

    /** A common request parameter sent with every check. */
    public XUpdate param(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public XUpdate setOnUpdateFailureListener(OnUpdateFailureListener listener) {
        this.failureListener = listener;
        return this;
    }

    public XUpdate setIUpdateHttpService(IUpdateHttpService service) {
        this.httpService = service;
        return this;
    }

    /** Accepted for the caller's sake: the settings above are all the stand-in needs. */
    public void init(Application application) {
    }

    public static Builder newBuild(Context context) {
        return new Builder(context);
    }

    /** One update check. */
    public static class Builder {

        private final Context context;
        private String updateUrl;
        private IUpdateParser parser;
        private DefaultUpdateChecker checker;

        Builder(Context context) {
            this.context = context;
        }

        public Builder updateUrl(String url) {
            this.updateUrl = url;
            return this;
        }

        /** Accepted for the caller's sake; the stand-in has no download service. */
        public Builder supportBackgroundUpdate(boolean support) {
            return this;
        }

        /** Accepted for the caller's sake; the stand-in has no prompt dialog to colour. */
        public Builder themeColor(int color) {
            return this;
        }

        /** Accepted for the caller's sake; the stand-in has no prompt dialog to decorate. */
        public Builder topResId(int resId) {
            return this;
        }

        public Builder updateParser(IUpdateParser parser) {
            this.parser = parser;
            return this;
        }

        public Builder updateChecker(DefaultUpdateChecker checker) {
            this.checker = checker;
            return this;
        }

        /** Starts the check: request through the global http service, parse, log the result. */
        public void update() {
            XUpdate global = XUpdate.get();
            DefaultUpdateChecker c = checker != null ? checker : new DefaultUpdateChecker();
            c.checkVersion(global.get, updateUrl, new LinkedHashMap<>(global.params), global.httpService,
                    parser, global.failureListener, global.debug);
        }
    }
}
