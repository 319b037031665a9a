package com.quavovel.data.okhttp.builder;

import com.quavovel.data.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * GET request. Params are appended to the query of the url.
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    @Override
    public RequestCall build() {
        final String url = this.url;
        final Map<String, String> params = this.params;
        return new RequestCall(new RequestCall.RequestFactory() {
            @Override
            public Request create(Request.Builder builder) {
                return builder.url(appendParams(url, params)).get().build();
            }
        }, tag, headers, id);
    }

    private static HttpUrl appendParams(String url, Map<String, String> params) {
        // HttpUrl.get throws IllegalArgumentException for a null or malformed url; RequestCall
        // turns that into an IOException.
        HttpUrl httpUrl = HttpUrl.get(url);
        if (params == null || params.isEmpty()) {
            return httpUrl;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return builder.build();
    }
}
