/*
 * Result callback with no payload on completion and an error message string on failure.
 */
package com.quavovel.iview;

public interface UnZipListener {


    void onComplete();

    void onError(String error);
}
