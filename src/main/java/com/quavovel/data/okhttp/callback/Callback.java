package com.quavovel.data.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Result of a request started with RequestCall.execute(callback).
 * <p>
 * parseNetworkResponse runs on an OkHttp thread; every other method is called on the main thread,
 * in the order onBefore, inProgress (zero or more times), onResponse or onError, onAfter.
 */
public abstract class Callback<T> {

    /**
     * Called before the request is sent.
     */
    public void onBefore(Request request, int id) {
    }

    /**
     * Called after onResponse or onError.
     */
    public void onAfter(int id) {
    }

    /**
     * Progress of the body transfer.
     *
     * @param progress fraction done, 0 to 1
     * @param total    body length in bytes, -1 if the server did not send one
     */
    public void inProgress(float progress, long total, int id) {
    }

    /**
     * Whether the response counts as a success; by default the HTTP code is 2xx. A response that
     * fails here goes to onError.
     */
    public boolean validateResponse(Response response, int id) {
        return response.isSuccessful();
    }

    /**
     * Turns the response into the result; runs on an OkHttp thread. An exception goes to onError.
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /**
     * @param call the failed call, null when no call could be made (e.g. an invalid url)
     */
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);

    /**
     * Used when execute(callback) is given null: the response is read and dropped.
     */
    public static final Callback CALLBACK_DEFAULT = new Callback() {

        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {
            return null;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(Object response, int id) {
        }
    };
}
