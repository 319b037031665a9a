package com.quavovel.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具
 * <p>
 * All values live in one preference file, SP_NAME, of the application context. A missing key
 * reads as false, 0 or "" (getPhone: the given default).
 */
public class SPUtils {

    public static final String SP_NAME = "quavovel_config";
    /** The saved user's phone; SettingActivity's log off removes this key. */
    private static final String KEY_PHONE = "configuration";

    private SPUtils() {
    }

    private static SharedPreferences getSp() {
        return UIUtils.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBooleanValue(String key) {
        return getSp().getBoolean(key, false);
    }

    public static void putBooleanValue(String key, boolean value) {
        getSp().edit().putBoolean(key, value).apply();
    }

    public static int getIntegerValue(String key) {
        return getSp().getInt(key, 0);
    }

    public static String getStringValue(String key) {
        return getSp().getString(key, "");
    }

    public static void putStringValue(String key, String value) {
        getSp().edit().putString(key, value).apply();
    }

    /**
     * 获取保存的手机号
     */
    public static String getPhone(String defaultValue) {
        return getSp().getString(KEY_PHONE, defaultValue);
    }

    /**
     * 保存手机号
     */
    public static void putPhone(String phone) {
        getSp().edit().putString(KEY_PHONE, phone).apply();
    }

    public static void removeValue(String key) {
        getSp().edit().remove(key).apply();
    }
}
