/*
 * Builds signed GET request URLs and fetches their response bodies with OkHttp. generateRequestUrl
 * adds shared parameters to the caller's map, orders the keys case-insensitively, and URL-encodes
 * each pair. It then appends a hash: the MD5 of the values concatenated in that key order,
 * followed by a salt. requestData(Map) sends that URL down the GET path, which either returns the
 * body text or throws NetworkException carrying the HTTP message and code.
 */
package com.quavovel.data.api;

import android.text.TextUtils;

import com.quavovel.data.okhttp.OkHttpUtils;
import com.quavovel.exception.NetworkException;
import com.quavovel.util.CommonUtils;
import com.quavovel.util.LogUtil;
import com.quavovel.util.NetWorkUtils;
import com.quavovel.util.PhoneUtils;
import com.quavovel.util.SPUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Comparator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.Response;

public class ApiConnection {

    /**
     * Keys that differ only in case compare equal. Inside the TreeMap, such keys collapse into one
     * entry, which keeps the first key and the last value put.
     */
    class ParamComparator implements Comparator<String> {

        @Override
        public int compare(String str1, String str2) {
            return str1.compareToIgnoreCase(str2);
        }

    }

    enum Method {
        GET, POST,
    }

    /**
     * Splits the URL on '&' and tags the log with the last segment that starts with "service=", or
     * with an empty tag if there is none.
     */
    private void printResponseLog(String url, String message, int code, String body) {
        String service = "";
        if (!TextUtils.isEmpty(url)) {
            String[] pairs = url.split("&");
            for (String pair : pairs) {
                if (pair.startsWith("service=")) {
                    service = pair;
                }
            }
        }

        LogUtil.e("\n[" + service + "] \n" + url + "\nresponse[message]" + message + "\nresponse[code]" + code
                + "\nresponse[body]" + body);
    }

    /**
     * The caller's map is modified in place, because addCommonParam writes the shared keys into
     * it.
     */
    public String requestData(Map<String, String> param) throws Exception {
        String requestUrl = generateRequestUrl(param);
        LogUtil.e("url=====>" + requestUrl);

        return requestData(requestUrl, param, Method.GET);
    }

    public String requestData(String requestUrl) throws Exception {
        return requestData(requestUrl, null, Method.GET);
    }

    /**
     * For a method that is neither GET nor POST, the empty string set above is returned.
     */
    public String requestData(String requestUrl, Map<String, String> param, Method method) throws Exception {
        String response = "";
        if (method == Method.GET) {
            response = requestDataByGet(requestUrl);
        } else if (method == Method.POST) {
            response = requestDataByPost(param);
        }

        return response;
    }

    private String requestDataByPost(Map<String, String> param) {
        return null;
    }

    /**
     * A failed status is logged and the response is closed before the exception is raised. The
     * status code becomes the exception's code, or -1 when there is no response at all.
     */
    private String requestDataByGet(String url) throws Exception {
        Response response = OkHttpUtils.get().url(url).build().execute();
        if (response == null) {
            printResponseLog(url, null, -1, null);
            throw new NetworkException("response is null!", -1);
        } else if (!response.isSuccessful()) {
            printResponseLog(url, response.message(), response.code(), "");
            response.close();
            throw new NetworkException(response.message(), response.code());
        } else {
            // string() reads and consumes the whole body, so the body can be read only once here.
            String data = response.body().string();
            printResponseLog(url, response.message(), response.code(), data);
            return data;
        }
    }

    /**
     * Example: with the shared keys already added, two caller keys A=1 and b=2 sort as A then b,
     * giving ...A=1&b=2&hash=<md5>. Only values, never keys, go into the hash input, in that same
     * sorted order. A null value counts as an empty string in both the URL and the hash.
     */
    public String generateRequestUrl(Map<String, String> param) {
        param = addCommonParam(param);
        param = sortMapByKey(param);

        Set<String> keys = param.keySet();
        StringBuilder sbfForMd5 = new StringBuilder();
        StringBuilder sbfForUrl = new StringBuilder();

        sbfForUrl.append("http://api.app.example:8808/ringsetclientv3/phone.htm?");

        String value = null;
        for (String key : keys) {
            value = param.get(key);
            if (value == null) {
                value = "";
            }
            sbfForMd5.append(value);

            sbfForUrl.append(encodeString(key));
            sbfForUrl.append("=");
            sbfForUrl.append(encodeString(value));
            sbfForUrl.append("&");
        }

        // The salt always comes after every value, so the server must rebuild the string in the
        // same order to check the hash.
        sbfForMd5.append("YOUR_HASH_SALT");
        sbfForUrl.append("hash");
        sbfForUrl.append("=");
        sbfForUrl.append(CommonUtils.toMd5(sbfForMd5.toString().getBytes()));
        return sbfForUrl.toString();
    }

    /**
     * Null or empty input is returned unchanged. If UTF-8 encoding throws, the raw value is used
     * instead.
     */
    private String encodeString(String value) {
        if (TextUtils.isEmpty(value)) {
            return value;
        } else {
            try {
                return URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return value;
        }
    }

    private Map<String, String> sortMapByKey(Map<String, String> oldmap) {
        if (oldmap == null || oldmap.isEmpty()) {
            return null;
        }
        // Copying into a TreeMap with the case-insensitive comparator fixes the iteration order
        // that both the URL and the hash depend on.
        Map<String, String> sortedMap = new TreeMap<String, String>(new ParamComparator());
        sortedMap.putAll(oldmap);
        return sortedMap;
    }

    /**
     * Overwrites any values the caller gave for these keys. nettype falls back to "1" when the
     * network lookup throws. spinfocode takes its alternate value only for service get_part_list
     * with type 5. timespan is in milliseconds, so successive URLs and hashes differ.
     */
    private Map<String, String> addCommonParam(Map<String, String> param) {
        try {
            param.put("nettype", NetWorkUtils.getNetworkState() + "");
        } catch (Exception e) {
            param.put("nettype", "1");
        }
        if ("get_part_list".equals(param.get("service")) && "5".equals(param.get("type"))) {
            param.put("spinfocode", "YOUR_ALT_SP_INFO_CODE");
        } else {
            param.put("spinfocode", "YOUR_APP_ID");
        }

        param.put("usercode", PhoneUtils.generateUserCode());
        param.put("uid", SPUtils.getStringValue("uid"));
        param.put("timespan", System.currentTimeMillis() + "");
        param.put("appid", "YOUR_APP_ID");
        param.put("version", "40");

        return param;
    }
}
