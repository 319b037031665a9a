/*
 * Plain stand-in for the Tencent X5 SDK (com.tencent.smtt), which cannot be had here. It has only
 * the members this app calls and hands on to android.webkit.
 */
package com.tencent.smtt.sdk;

/**
 * The WebView cookie store: hands on to android.webkit.CookieManager.
 */
public class CookieManager {

    private static CookieManager sInstance;

    private CookieManager() {
    }

    public static synchronized CookieManager getInstance() {
        if (sInstance == null) {
            sInstance = new CookieManager();
        }
        return sInstance;
    }

    private static android.webkit.CookieManager system() {
        return android.webkit.CookieManager.getInstance();
    }

    public boolean hasCookies() {
        return system().hasCookies();
    }

    public void setAcceptCookie(boolean accept) {
        system().setAcceptCookie(accept);
    }

    public void removeSessionCookie() {
        system().removeSessionCookies(null);
    }

    public void removeAllCookie() {
        system().removeAllCookies(null);
    }
}
