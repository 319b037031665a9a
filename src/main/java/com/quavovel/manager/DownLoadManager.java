/*
 * Downloads a video over HTTP into a given directory as the name plus ".mp4", driving an optional
 * loading dialog and reporting the outcome to an optional listener. The single lazily created
 * instance holds no state; each call builds its own request and callback, so several downloads can
 * run at once. The dialog is shown on the main thread before the request and dismissed after it.
 * The listener receives either the error message or the saved file's absolute path together with
 * its name.
 */
package com.quavovel.manager;

import com.quavovel.data.okhttp.OkHttpUtils;
import com.quavovel.data.okhttp.callback.FileCallBack;
import com.quavovel.dialog.LoadingDialog2;
import com.quavovel.iview.OnDownListener;
import com.quavovel.util.UIUtils;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;

public class DownLoadManager {
    private static DownLoadManager instance;

    private DownLoadManager() {
    }

    /**
     * Checks twice so that only the first caller to reach the lock creates the instance; later
     * calls skip the lock entirely.
     */
    public static DownLoadManager getInstance() {
        if (instance == null) {
            synchronized (DownLoadManager.class) {
                if (instance == null) {
                    instance = new DownLoadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Both the saved file name and the name passed to onComplete append ".mp4" to ringName, e.g.
     * "bell" becomes "bell.mp4" under savePath.
     */
    public void downLoadVideo(String url, String savePath, String ringName, LoadingDialog2 progressDialog, OnDownListener downloadListener) {
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new FileCallBack(savePath, ringName + ".mp4") {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        if (progressDialog != null) {
                            UIUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.show();
                                }
                            });
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        if (progressDialog != null) {
                            UIUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismiss();
                                }
                            });
                        }
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // Progress only reaches the base callback; no listener method is called
                        // from here.
                        super.inProgress(progress, total, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only the exception's message is passed on, which is null for exceptions
                        // built without one.
                        if (downloadListener != null) {
                            downloadListener.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        if (downloadListener != null) {
                            downloadListener.onComplete(response.getAbsolutePath(), ringName + ".mp4");
                        }
                    }
                });
    }


}
