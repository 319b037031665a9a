package com.quavovel.data.okhttp;

import com.quavovel.concurrency.Executors;
import com.quavovel.data.okhttp.builder.GetBuilder;
import com.quavovel.data.okhttp.builder.PostFormBuilder;
import com.quavovel.data.okhttp.callback.Callback;
import com.quavovel.data.okhttp.request.RequestCall;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求入口
 * <p>
 * OkHttpUtils.get().url(url).build().execute() runs a GET on the calling thread and returns the
 * okhttp3 Response; execute(callback) runs it on OkHttp's threads and reports to the callback on
 * the main thread. OkHttpUtils.post() builds a form POST the same way.
 * <p>
 * Server setting: when the Java system property {@value #SERVER_PROPERTY} holds a base address
 * such as http://127.0.0.1:18808, every request goes to that scheme, host and port instead of the
 * ones in its URL; path and query stay as they are. When the property is not set, URLs are used
 * unchanged. The property is read for each request, so it can be set or cleared at any time.
 */
public class OkHttpUtils {

    /**
     * Name of the system property that points all hosts at one server.
     */
    public static final String SERVER_PROPERTY = "quavovel.server";

    private static final long CONNECT_TIMEOUT = 10;
    private static final long READ_TIMEOUT = 30;
    private static final long WRITE_TIMEOUT = 30;

    private static volatile OkHttpUtils mInstance;
    private final OkHttpClient mOkHttpClient;

    private OkHttpUtils(OkHttpClient okHttpClient) {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                    .build();
        }
        // The rewrite runs first among the application interceptors, so every later step (and the
        // Host header OkHttp adds) already sees the rewritten address.
        mOkHttpClient = okHttpClient.newBuilder()
                .addInterceptor(new ServerInterceptor())
                .build();
    }

    public static OkHttpUtils getInstance() {
        if (mInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpUtils(null);
                }
            }
        }
        return mInstance;
    }

    /**
     * Replaces the client (timeouts, proxies, ...). The server rewrite is added to it as well.
     */
    public static OkHttpUtils initClient(OkHttpClient okHttpClient) {
        synchronized (OkHttpUtils.class) {
            mInstance = new OkHttpUtils(okHttpClient);
        }
        return mInstance;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /**
     * Runs the call on OkHttp's threads. onBefore, inProgress, onResponse / onError and onAfter
     * reach the callback on the main thread, in that order.
     */
    @SuppressWarnings("unchecked")
    public void execute(final RequestCall requestCall, Callback callback) {
        final Callback finalCallback = callback == null ? Callback.CALLBACK_DEFAULT : callback;
        final int id = requestCall.getId();

        final Call call;
        try {
            call = requestCall.buildCall();
        } catch (IOException e) {
            sendFailResultCallback(null, e, finalCallback, id);
            return;
        }

        final Request request = call.request();
        Executors.executeOnUiThread(new Runnable() {
            @Override
            public void run() {
                finalCallback.onBefore(request, id);
            }
        });

        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailResultCallback(call, e, finalCallback, id);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        sendFailResultCallback(call, new IOException("Canceled!"), finalCallback, id);
                        return;
                    }

                    if (!finalCallback.validateResponse(response, id)) {
                        sendFailResultCallback(call, new IOException("request failed , response's code is : "
                                + response.code()), finalCallback, id);
                        return;
                    }

                    sendSuccessResultCallback(finalCallback.parseNetworkResponse(response, id), finalCallback, id);
                } catch (Exception e) {
                    sendFailResultCallback(call, e, finalCallback, id);
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    private void sendFailResultCallback(final Call call, final Exception e, final Callback callback, final int id) {
        Executors.executeOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
                callback.onAfter(id);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void sendSuccessResultCallback(final Object object, final Callback callback, final int id) {
        Executors.executeOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(object, id);
                callback.onAfter(id);
            }
        });
    }

    /**
     * Cancels every queued or running call that was built with this tag.
     */
    public void cancelTag(Object tag) {
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * The base address of the server setting, or null when the setting is not in use.
     */
    public static String getServer() {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.trim().length() == 0) {
            return null;
        }
        return server.trim();
    }

    /**
     * Applies the server setting to one URL: with {@value #SERVER_PROPERTY} set, the scheme, host
     * and port are replaced by the server's and path and query are kept
     * (http://api.app.example:8808/a/b.htm?x=1 becomes http://127.0.0.1:18808/a/b.htm?x=1).
     * Without the setting, or for anything that is not an http(s) URL, the text comes back
     * unchanged. For code that does not go through OkHttp, e.g. a media player.
     */
    public static String rewriteUrl(String url) {
        if (url == null) {
            return null;
        }
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            return url;
        }
        HttpUrl rewritten = rewrite(httpUrl);
        return rewritten == httpUrl ? url : rewritten.toString();
    }

    private static HttpUrl rewrite(HttpUrl url) {
        String server = getServer();
        if (server == null) {
            return url;
        }
        HttpUrl base = HttpUrl.parse(server);
        if (base == null) {
            // A bare host:port is taken as plain http.
            base = HttpUrl.parse("http://" + server);
        }
        if (base == null) {
            return url;
        }
        if (base.scheme().equals(url.scheme()) && base.host().equals(url.host()) && base.port() == url.port()) {
            return url;
        }
        return url.newBuilder()
                .scheme(base.scheme())
                .host(base.host())
                .port(base.port())
                .build();
    }

    /**
     * Sends every request to the server of the setting.
     */
    private static class ServerInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl url = rewrite(request.url());
            if (url != request.url()) {
                request = request.newBuilder().url(url).build();
            }
            return chain.proceed(request);
        }
    }
}
