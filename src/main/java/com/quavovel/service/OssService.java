/*
 * Wraps an object storage client for downloading template packages and uploading videos and
 * images, all against one bucket. initOSS must run first, since every request goes through the
 * client it builds from temporary credentials. Downloads are submitted to the io executor, read
 * the whole object into memory, write it under the source directory and report progress,
 * completion or errors to an OnDownListener. Uploads store a local file under a generated key and
 * report that key either to an OSSCompleteCallback or through an Observable, dismissing an
 * optional loading dialog.
 */
package com.quavovel.service;

import android.app.Dialog;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.quavovel.concurrency.Executors;
import com.quavovel.data.okhttp.OkHttpUtils;
import com.quavovel.iview.OSSCompleteCallback;
import com.quavovel.iview.OnDownListener;
import com.quavovel.manager.FileManager;
import com.quavovel.util.DataUtils;
import com.quavovel.util.LogUtil;
import com.quavovel.util.SPUtils;
import com.quavovel.util.UIUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class OssService {
    private static OssService ossService;
    /**
     * Null until initOSS runs; getOss and every request use it as is.
     */
    private OSS mOss;

    private String mBucket = "video-ring";

    public static OssService getInstance() {
        if (ossService == null) {
            synchronized (OssService.class) {
                if (ossService == null) {
                    ossService = new OssService();
                }
            }
        }
        return ossService;
    }

    public void initOSS(String accessKeyId, String accessKeySecret, String securityToken) {
        // The fixed endpoint is passed through OkHttpUtils.rewriteUrl before the client is built.
        String endPoint = OkHttpUtils.rewriteUrl("https://oss-cn-hangzhou.aliyuncs.com");
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
        this.mOss = new OSSClient(UIUtils.getContext(), endPoint, credentialProvider);
    }

    public OSS getOss() {
        return mOss;
    }

    public PutObjectRequest asyncPutConfig(String name, String path, boolean isCallback) {
        PutObjectRequest put = new PutObjectRequest(mBucket, name, path);
        // Asks the SDK to check a CRC64 checksum of the uploaded data.
        put.setCRC64(OSSRequest.CRC64Config.YES);
        // When set, the stored uid and the object name are sent as the callback body; both uploads
        // in this class pass false.
        if (isCallback){
            put.setCallbackParam(new HashMap<String, String>() {
                {
                    String uid = SPUtils.getStringValue("uid");
                    put("callbackUrl", "http://api.example/video/ossCallBack");
                    put("callbackBody", "uid=" + uid + "&pic=" + name);
                }
            });
        }
        return put;
    }

    private void asyncGetMaterial(String objectKey, String fileName, OnDownListener onDownListener) {
        GetObjectRequest get = new GetObjectRequest(mBucket, objectKey);
        mOss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                // 请求成功
                InputStream inputStream = result.getObjectContent();
                long length = result.getContentLength();
                long count = 0;
                // The buffer holds the whole object, sized from the content length, so the file is
                // only written once every byte has arrived.
                byte[] buffer = new byte[((int) length)];
                // 判断读的位置和要读的长度关系
                while (length > count) {
                    try {
                        // Each read fills from the current offset up to the remaining length;
                        // progress is the running fraction, e.g. 1000 of 4096 bytes gives about
                        // 0.244.
                        int read = inputStream.read(buffer, (int) count, (int) (length - count));
                        // An early end of stream is turned into an exception so the catch below
                        // reports it and abandons the download.
                        if (read == -1) {
                            throw new IOException("stream ended at " + count + " of " + length + " bytes");
                        }
                        count = count + read;
                        float progress = (float) ((count * 1.0) / length);
                        if (onDownListener != null) {
                            onDownListener.inProgress(progress, length, 0);
                        }
                    } catch (Exception e) {
                        OSSLog.logInfo(e.toString());
                        if (onDownListener != null) {
                            onDownListener.onError(e.toString());
                        }
                        return;
                    }
                }
                try {
                    inputStream.close();
                    // The name is checked by resolveSourceFile before anything is written; a
                    // rejected name ends in onError.
                    FileOutputStream fout = new FileOutputStream(resolveSourceFile(fileName));
                    try {
                        fout.write(buffer);
                    } finally {
                        fout.close();
                    }
                    if (onDownListener != null) {
                        // The reported path is the plain concatenation rather than the canonical
                        // file, so it names the written file when fileName has no relative parts.
                        onDownListener.onComplete(FileManager.getInstance().getSourcePath() + fileName, fileName);
                    }
                } catch (Exception e) {
                    OSSLog.logInfo(e.toString());
                    if (onDownListener != null) {
                        onDownListener.onError(e.toString());
                    }
                }

            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // The client exception wins when both are present.
                Exception error = clientException != null ? clientException : serviceException;
                LogUtil.e("gbf", "error" + error.getMessage());
                if (onDownListener != null) {
                    onDownListener.onError(error.toString());
                }
            }
        });
    }

    /**
     * Both paths are canonicalized, then the target must start with the base plus a separator. For
     * example "pack.zip" resolves inside and is returned, while "../pack.zip" or an empty name
     * resolves outside that prefix and throws.
     */
    private static File resolveSourceFile(String fileName) throws IOException {
        String sourcePath = FileManager.getInstance().getSourcePath();
        File base = new File(sourcePath).getCanonicalFile();
        File target = new File(sourcePath + fileName).getCanonicalFile();
        String prefix = base.getPath().endsWith(File.separator) ? base.getPath() : base.getPath() + File.separator;
        if (!target.getPath().startsWith(prefix)) {
            throw new IOException("Invalid file name: " + fileName);
        }
        return target;
    }

    /**
     * Only hands the request to the io executor; results arrive through the listener from the
     * client's callback.
     */
    public void starDownSource(String objectKey, String filename, OnDownListener onDownListener) {
        Executors.ioExecutor().execute(new Runnable() {
            @Override
            public void run() {
                asyncGetMaterial(objectKey, filename, onDownListener);
            }
        });
    }

    public void shutdown() {
        // Shuts down the executor that starDownSource and the four-argument uploadVideo submit
        // their work to.
        Executors.ioExecutor().shutdown();
    }

    /**
     * Shows the dialog on the UI thread, then uploads path from the io executor through the
     * three-argument overload, which dismisses the dialog when done.
     */
    public void uploadVideo(String path, String fileName, OSSCompleteCallback completeCallback, Dialog loadingDialog) {
        Executors.executeOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.show();
                }
            }
        });

        Executors.ioExecutor().execute(new Runnable() {
            @Override
            public void run() {
                uploadVideo(path, completeCallback, loadingDialog);
            }
        });

    }

    public Observable<Object> uploadImage(String filePath, Dialog loadingDialog) {
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> e) throws Exception {
                // The object key is a fixed prefix, twelve characters from
                // DataUtils.getCharAndNumr and ".jpg"; this key, not the local path, is what gets
                // emitted.
                final String ossFile = "app/source/video/android/" + DataUtils.getCharAndNumr(12) + ".jpg";
                PutObjectRequest put = OssService.this.asyncPutConfig(ossFile, filePath, false);
                OssService.this.getOss().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        e.onNext(ossFile);
                        e.onComplete();
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        // Only failure dismisses the dialog here; on success the subscriber
                        // receives the key and then completion.
                        e.onError(clientExcepion != null ? clientExcepion : serviceException);
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                });
            }
        });
    }

    /**
     * fileName is the local file to upload; the callback receives the generated ".mp4" key first
     * and that local path second.
     */
    public void uploadVideo(String fileName, OSSCompleteCallback completeCallback, Dialog loadingDialog) {
        final String ossVideoFile = "app/source/video/android/" + DataUtils.getCharAndNumr(12) + ".mp4";
        PutObjectRequest put = getInstance().asyncPutConfig(ossVideoFile, fileName, false);
        getOss().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                completeCallback.onSuccess(ossVideoFile, fileName);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                completeCallback.onFailure(clientExcepion != null ? clientExcepion : serviceException);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }


}
