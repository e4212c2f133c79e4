// Stand-in for XUpdate's IUpdateHttpService (the app-supplied network layer for update checks), reduced to what a check needs.
package com.xuexiang.xupdate.proxy;

import java.util.Map;

public interface IUpdateHttpService {

    /** GET url with params as query parameters; report the response body or the error to callback. */
    void asyncGet(String url, Map<String, Object> params, Callback callback);

    /** POST params as a form body to url; report the response body or the error to callback. */
    void asyncPost(String url, Map<String, Object> params, Callback callback);

    interface Callback {

        void onSuccess(String result);

        void onError(Throwable t);
    }
}
