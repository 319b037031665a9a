package com.quavovel.iview;

/**
 * Download listener: progress updates with total and id, then the final path, or the error when
 * the download fails.
 */
public interface OnDownListener {
    void inProgress(float progress, long total, int id);

    void onComplete(String path, String ossFile);

    void onError(String error);
}
