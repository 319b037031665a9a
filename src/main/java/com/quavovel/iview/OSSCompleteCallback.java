/*
 * Result callback: success delivers a url and a path, failure delivers the throwable.
 */
package com.quavovel.iview;

public interface OSSCompleteCallback {

    void onSuccess(String url, String path);

    void onFailure(Throwable e);
}
