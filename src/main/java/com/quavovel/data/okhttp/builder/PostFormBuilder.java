/*
 * Turns the collected url and params into a form POST; the okhttp Request is made only when the
 * RequestCall runs, with tag, headers and id passed on.
 */
package com.quavovel.data.okhttp.builder;

import com.quavovel.data.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * POST request with a form body (application/x-www-form-urlencoded) made of the params.
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {

    @Override
    public RequestCall build() {
        // Taken into locals so a later url() or params() call on the builder does not change this
        // call.
        final String url = this.url;
        final Map<String, String> params = this.params;
        return new RequestCall(new RequestCall.RequestFactory() {
            @Override
            public Request create(Request.Builder builder) {
                FormBody.Builder body = new FormBody.Builder();
                if (params != null) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        // A null value is sent as an empty field, so the key stays in the body.
                        body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                    }
                }
                return builder.url(url).post(body.build()).build();
            }
        }, tag, headers, id);
    }
}
