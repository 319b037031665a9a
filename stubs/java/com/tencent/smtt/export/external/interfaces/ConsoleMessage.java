/*
 * Plain stand-in for the Tencent X5 SDK (com.tencent.smtt), which cannot be had here. It has only
 * the members this app calls and hands on to android.webkit.
 */
package com.tencent.smtt.export.external.interfaces;

/**
 * A message the page wrote to its JavaScript console.
 */
public interface ConsoleMessage {

    String message();

    String sourceId();

    int lineNumber();
}
