/*
 * Rebuilds the signed URL from ApiConnection.generateRequestUrl and checks it against what the
 * code keeps: the key order, the encoding of a value, the fixed fields, and an MD5 hash over the
 * decoded values plus a salt. It also checks that the video part list gets another sp code, and
 * that requestData is answered by the stub only while the signed values are left unchanged.
 */
package com.quavovel.data;

import com.google.gson.JsonParser;
import com.quavovel.data.api.ApiConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The signed request every service rests on: ApiConnection.generateRequestUrl, and the stub's check of it.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {

    @Test
    public void requestUrlIsSortedEncodedSignedAndCheckedByServer() throws Exception {
        ApiConnection api = new ApiConnection();
        Map<String, String> param = new HashMap<>();
        param.put("service", "search_ring");
        // A value with a space, an ampersand and non-ASCII text tests the encoding.
        param.put("Key", "林 小&雨");
        param.put("type", "3");
        String url = api.generateRequestUrl(param);

        String base = "http://api.app.example:8808/ringsetclientv3/phone.htm?";
        assertTrue(url, url.startsWith(base));
        List<String> keys = new ArrayList<>();
        Map<String, String> values = new HashMap<>();
        StringBuilder signed = new StringBuilder();
        // Splitting on '&' works because values are encoded, so an ampersand inside a value
        // arrives as %26.
        for (String pair : url.substring(base.length()).split("&")) {
            // A limit of 2 keeps any '=' that belongs to the value.
            String[] kv = pair.split("=", 2);
            keys.add(kv[0]);
            values.put(kv[0], kv[1]);
            if (!kv[0].equals("hash")) {
                // The signed text is each decoded value in URL order, with the hash left out.
                signed.append(URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        // keys sorted ignoring case, the hash last
        assertEquals(Arrays.asList("appid", "Key", "nettype", "service", "spinfocode", "timespan", "type", "uid",
                "usercode", "version", "hash"), keys);
        // UTF-8 form encoding, with the space written as '+' and the ampersand as %26.
        assertEquals("%E6%9E%97+%E5%B0%8F%26%E9%9B%A8", values.get("Key"));
        assertEquals("YOUR_APP_ID", values.get("appid"));
        assertEquals("YOUR_APP_ID", values.get("spinfocode"));
        assertEquals("40", values.get("version"));
        assertTrue(values.get("usercode").length() > 0);
        byte[] md5 = MessageDigest.getInstance("MD5").digest((signed + "YOUR_HASH_SALT").getBytes("UTF-8"));
        // %032x pads to 32 hex digits, keeping the leading zeros that BigInteger would drop.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), values.get("hash"));

        // the video part list (get_part_list, type 5) is asked under another sp code
        Map<String, String> video = new HashMap<>();
        video.put("service", "get_part_list");
        video.put("type", "5");
        // The ampersands on both sides make the match a whole field in the middle of the URL.
        assertTrue(api.generateRequestUrl(video).contains("&spinfocode=YOUR_ALT_SP_INFO_CODE&"));

        // the server answers the signed request and refuses it once a value is changed
        Map<String, String> hot = new HashMap<>();
        hot.put("service", "get_hot_words");
        hot.put("type", "2");
        String signedUrl = api.generateRequestUrl(hot);
        // Code 0 means the stub accepted the request.
        assertEquals(0, code(api.requestData(signedUrl)));
        // Changing type after signing breaks the hash, and the stub answers 1001.
        assertEquals(1001, code(api.requestData(signedUrl.replace("&type=2&", "&type=1&"))));
    }

    /**
     * Reads the numeric code field of the JSON answer.
     */
    private static int code(String body) {
        return new JsonParser().parse(body).getAsJsonObject().get("code").getAsInt();
    }
}
