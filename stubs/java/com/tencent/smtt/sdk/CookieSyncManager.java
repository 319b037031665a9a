/*
 * Plain stand-in for the Tencent X5 SDK (com.tencent.smtt), which cannot be had here. It has only
 * the members this app calls and hands on to android.webkit.
 */
package com.tencent.smtt.sdk;

import android.content.Context;

/**
 * Writes the cookie store to disk; sync() hands on to android.webkit.CookieManager.flush().
 */
public class CookieSyncManager {

    private static CookieSyncManager sInstance;

    private CookieSyncManager() {
    }

    public static synchronized CookieSyncManager createInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CookieSyncManager();
        }
        return sInstance;
    }

    public void sync() {
        android.webkit.CookieManager.getInstance().flush();
    }
}
