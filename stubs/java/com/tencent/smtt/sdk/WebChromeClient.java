/*
 * Plain stand-in for the Tencent X5 SDK (com.tencent.smtt), which cannot be had here. It has only
 * the members this app calls and hands on to android.webkit.
 */
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;

/**
 * Browser-side events of a WebView. WebView reports the system WebView's events here.
 */
public class WebChromeClient {

    /**
     * @return true when the message was handled, false to let the WebView log it
     */
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return false;
    }
}
