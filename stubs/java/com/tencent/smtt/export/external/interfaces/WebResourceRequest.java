/*
 * Plain stand-in for the Tencent X5 SDK (com.tencent.smtt), which cannot be had here. It has only
 * the members this app calls and hands on to android.webkit.
 */
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

import java.util.Map;

/**
 * A request the page is about to make or a navigation it is about to start.
 */
public interface WebResourceRequest {

    Uri getUrl();

    boolean isForMainFrame();

    boolean isRedirect();

    boolean hasGesture();

    String getMethod();

    Map<String, String> getRequestHeaders();
}
