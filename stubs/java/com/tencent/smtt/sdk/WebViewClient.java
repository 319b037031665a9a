/*
 * Plain stand-in for the Tencent X5 SDK (com.tencent.smtt), which cannot be had here. It has only
 * the members this app calls and hands on to android.webkit.
 */
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

/**
 * Navigation and loading events of a WebView. WebView reports the system WebView's events here.
 */
public class WebViewClient {

    /**
     * @return true when the app has handled the url itself, false to let the WebView load it
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    /**
     * By default asks {@link #shouldOverrideUrlLoading(WebView, String)} with the request's url.
     */
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return shouldOverrideUrlLoading(view, request.getUrl() == null ? null : request.getUrl().toString());
    }

    /**
     * @return a response to use instead of loading url, or null to load it normally
     */
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return null;
    }
}
