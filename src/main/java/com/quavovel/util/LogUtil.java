package com.quavovel.util;

import android.util.Log;

/**
 * 日志工具
 * <p>
 * Logs at error level under TAG (or the given tag). Android cuts a log line at about 4 KB, so a
 * longer message (e.g. a whole response body) is written in pieces of MAX_LENGTH characters.
 */
public class LogUtil {

    public static final String TAG = "quavovel";
    /**
     * Set to false to silence the log.
     */
    private static final boolean IS_DEBUG = true;

    private static final int MAX_LENGTH = 3000;

    private LogUtil() {
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (!IS_DEBUG) {
            return;
        }
        if (tag == null) {
            tag = TAG;
        }
        // Log.e refuses a null message.
        String text = String.valueOf(msg);
        if (text.length() <= MAX_LENGTH) {
            Log.e(tag, text);
            return;
        }
        for (int start = 0; start < text.length(); start += MAX_LENGTH) {
            Log.e(tag, text.substring(start, Math.min(text.length(), start + MAX_LENGTH)));
        }
    }
}
