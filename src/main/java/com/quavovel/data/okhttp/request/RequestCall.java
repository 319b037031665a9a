package com.quavovel.data.okhttp.request;

import com.quavovel.data.okhttp.OkHttpUtils;
import com.quavovel.data.okhttp.callback.Callback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A built request, ready to run once: execute() on the calling thread, execute(callback) in the
 * background. The okhttp Request is made when the call runs, so a bad url is reported as an
 * IOException there (thrown by execute(), passed to onError by execute(callback)).
 */
public class RequestCall {

    /**
     * Makes the okhttp Request from a builder that already holds tag and headers.
     */
    public interface RequestFactory {
        Request create(Request.Builder builder);
    }

    private final RequestFactory factory;
    private final Object tag;
    private final Map<String, String> headers;
    private final int id;
    private Call call;

    public RequestCall(RequestFactory factory, Object tag, Map<String, String> headers, int id) {
        this.factory = factory;
        this.tag = tag;
        this.headers = headers;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Builds the okhttp Call. An invalid url or header becomes an IOException.
     */
    public synchronized Call buildCall() throws IOException {
        if (call == null) {
            Request.Builder builder = new Request.Builder();
            if (tag != null) {
                builder.tag(tag);
            }
            try {
                if (headers != null) {
                    for (Map.Entry<String, String> entry : headers.entrySet()) {
                        builder.header(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                    }
                }
                Request request = factory.create(builder);
                call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
            } catch (IllegalArgumentException | NullPointerException e) {
                throw new IOException("invalid request: " + e.getMessage(), e);
            }
        }
        return call;
    }

    public Call getCall() {
        return call;
    }

    /**
     * Runs the request on the calling thread (not the main thread) and returns the response. The
     * caller closes its body, e.g. with response.body().string().
     */
    public Response execute() throws IOException {
        return buildCall().execute();
    }

    public void execute(Callback callback) {
        OkHttpUtils.getInstance().execute(this, callback);
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }
}
