package com.quavovel.util;

import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备信息工具
 */
public class PhoneUtils {

    private static final String KEY_USER_CODE = "usercode";

    private PhoneUtils() {
    }

    /**
     * 设备标识: 32 lowercase hex digits that identify this installation to the server. Made once
     * from the device's ANDROID_ID and model (a random UUID when there is no ANDROID_ID) and kept
     * in SPUtils, so it stays the same across runs.
     */
    public static synchronized String generateUserCode() {
        String userCode = SPUtils.getStringValue(KEY_USER_CODE);
        if (!TextUtils.isEmpty(userCode)) {
            return userCode;
        }
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(UIUtils.getContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            // No ANDROID_ID available; fall back to a random one below.
        }
        String seed = TextUtils.isEmpty(androidId)
                ? UUID.randomUUID().toString()
                : androidId + "|" + Build.MANUFACTURER + "|" + Build.MODEL;
        userCode = CommonUtils.toMd5(seed.getBytes());
        SPUtils.putStringValue(KEY_USER_CODE, userCode);
        return userCode;
    }
}
