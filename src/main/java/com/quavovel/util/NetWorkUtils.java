/*
 * Reads the active network from ConnectivityManager through the app context and reduces it to
 * coarse codes. It reports whether anything is connected, a type code that splits mobile data by
 * generation, and a three-way state. In every method a null or disconnected NetworkInfo means no
 * network. Any connection that is not mobile, such as ethernet, is reported as WiFi.
 */
package com.quavovel.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络状态工具
 */
public class NetWorkUtils {

    /** 无网络 */
    public static final int NETWORK_NONE = -1;
    /** WIFI (and any other network that is not mobile data) */
    public static final int NETWORK_WIFI = 0;
    /**
     * The mobile codes 11 to 13 differ from NETWORK_NONE and NETWORK_WIFI, so one int carries both
     * the kind of network and its generation.
     */
    public static final int NETWORK_2G = 11;
    public static final int NETWORK_3G = 12;
    /** 4G and newer */
    public static final int NETWORK_4G = 13;

    /** getNetworkState: 无网络 / WIFI / 移动网络 */
    public static final int STATE_NONE = 0;
    public static final int STATE_WIFI = 1;
    public static final int STATE_MOBILE = 2;

    private NetWorkUtils() {
    }

    private static NetworkInfo getActiveNetworkInfo() {
        try {
            ConnectivityManager manager = (ConnectivityManager) UIUtils.getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // getSystemService can return null, and that is handled the same way as having no
            // active network.
            return manager == null ? null : manager.getActiveNetworkInfo();
        } catch (SecurityException e) {
            // Without ACCESS_NETWORK_STATE nothing can be known; assume no network.
            return null;
        }
    }

    /**
     * 网络是否可用
     */
    public static boolean isNetWorkAvailable() {
        NetworkInfo info = getActiveNetworkInfo();
        // A NetworkInfo that exists but is still connecting, or is disconnected, counts as
        // unavailable.
        return info != null && info.isConnected();
    }

    /**
     * 网络类型: NETWORK_NONE, NETWORK_WIFI, NETWORK_2G, NETWORK_3G or NETWORK_4G. A mobile network
     * whose generation is unknown counts as 3G.
     */
    public static int getNetworkType() {
        NetworkInfo info = getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Checked before the subtype, because the subtype is read here only for mobile networks.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_WIFI;
        }
        // Example: a phone on LTE reports subtype NETWORK_TYPE_LTE and gets NETWORK_4G, while HSPA
        // or EVDO falls to the default and is reported as NETWORK_3G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
            case 19: // LTE_CA
            case TelephonyManager.NETWORK_TYPE_NR:
                return NETWORK_4G;
            default:
                return NETWORK_3G;
        }
    }

    /**
     * 网络状态: STATE_NONE, STATE_WIFI or STATE_MOBILE.
     */
    public static int getNetworkState() {
        NetworkInfo info = getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return STATE_NONE;
        }
        // Any connected type that is not mobile, ethernet included, maps to STATE_WIFI.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? STATE_MOBILE : STATE_WIFI;
    }
}
