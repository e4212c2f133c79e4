/*
 * Adapts XUpdate's IUpdateHttpService calls to OkHttp. asyncGet and asyncPost each check the URL,
 * turn the parameter map into query parameters or a form body, and pass the Request to enqueue.
 * Only enqueue talks to the client, and it maps OkHttp's outcome onto XUpdate's Callback. The
 * no-argument constructor builds a client with 15-second connect, read and write timeouts; the
 * other constructor lets a caller supply a configured client.
 */
package econnection.patient.xk.autoupdate;

import com.xuexiang.xupdate.proxy.IUpdateHttpService;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The network layer XUpdate uses for update checks, on OkHttp. GET sends the parameters as query
 * parameters, POST as a form body. Callbacks come on OkHttp's worker thread: a 2xx response
 * reports its body to onSuccess, anything else (bad URL, I/O error, non-2xx status) goes to
 * onError.
 */
public class OKHttpUpdateHttpService implements IUpdateHttpService {

    /**
     * One client serves every call, so its connection pool and dispatcher threads are shared
     * across update requests.
     */
    private final OkHttpClient mClient;

    public OKHttpUpdateHttpService() {
        this(new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build());
    }

    public OKHttpUpdateHttpService(OkHttpClient client) {
        mClient = client;
    }

    @Override
    public void asyncGet(String url, Map<String, Object> params, Callback callback) {
        // HttpUrl.parse returns null for anything that is not a valid http or https URL. This
        // error is then reported synchronously on the caller's thread, unlike the network
        // outcomes, which arrive on OkHttp's thread.
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) {
            callback.onError(new IllegalArgumentException("Invalid update URL: " + url));
            return;
        }
        HttpUrl.Builder urlBuilder = parsed.newBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // String.valueOf turns a null value into the text "null"; for example, {version=3}
                // becomes ?version=3 appended to the parsed URL.
                urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        enqueue(new Request.Builder().url(urlBuilder.build()).get().build(), callback);
    }

    @Override
    public void asyncPost(String url, Map<String, Object> params, Callback callback) {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) {
            callback.onError(new IllegalArgumentException("Invalid update URL: " + url));
            return;
        }
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                form.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // The URL is used as parsed; the parameters go only into the body, encoded as
        // application/x-www-form-urlencoded.
        enqueue(new Request.Builder().url(parsed).post(form.build()).build(), callback);
    }

    private void enqueue(Request request, final Callback callback) {
        mClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try {
                    // A non-2xx status counts as an error even when a body came back; the finally
                    // block still closes the response.
                    if (!response.isSuccessful()) {
                        callback.onError(new IOException("HTTP " + response.code() + " for " + call.request().url()));
                        return;
                    }
                    ResponseBody responseBody = response.body();
                    // string() reads the whole body into memory; a missing body is passed on as an
                    // empty string.
                    body = responseBody == null ? "" : responseBody.string();
                } catch (IOException e) {
                    callback.onError(e);
                    return;
                } finally {
                    response.close();
                }
                // Called after finally, so the response is already closed, and an exception thrown
                // by onSuccess is not caught and reported again through onError.
                callback.onSuccess(body);
            }
        });
    }
}
