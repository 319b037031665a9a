package com.quavovel.data.okhttp.callback;

import com.quavovel.concurrency.Executors;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载文件回调
 * <p>
 * Saves the response body as destFileDir/destFileName and hands the File to onResponse. The body
 * is first written to destFileName + ".tmp" in the same folder and renamed when complete, so a
 * broken download never leaves a partial file under the final name. The folder is created when
 * missing. inProgress is reported on the main thread whenever another whole percent is done (for a
 * body of unknown length, every 64 KiB).
 */
public abstract class FileCallBack extends Callback<File> {

    private static final int BUFFER_SIZE = 8 * 1024;
    private static final long UNKNOWN_LENGTH_STEP = 64 * 1024;

    /**
     * 目标文件存储的文件夹路径
     */
    private String destFileDir;
    /**
     * 目标文件存储的文件名
     */
    private String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, int id) throws Exception {
        return saveFile(response, id);
    }

    public File saveFile(Response response, final int id) throws IOException {
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("response has no body");
        }

        File dir = new File(destFileDir == null ? "" : destFileDir).getAbsoluteFile();
        if (!dir.exists() && !dir.mkdirs() && !dir.isDirectory()) {
            throw new IOException("can not create folder " + dir);
        }
        File file = new File(dir, destFileName);
        File tmpFile = new File(dir, destFileName + ".tmp");

        InputStream is = null;
        FileOutputStream fos = null;
        boolean complete = false;
        try {
            is = body.byteStream();
            final long total = body.contentLength();
            fos = new FileOutputStream(tmpFile);

            byte[] buf = new byte[BUFFER_SIZE];
            long sum = 0;
            long lastReported = -1;
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;

                // Whole percents for a known length, 64 KiB steps otherwise.
                long step = total > 0 ? sum * 100 / total : sum / UNKNOWN_LENGTH_STEP;
                if (step != lastReported) {
                    lastReported = step;
                    postProgress(total > 0 ? sum * 1.0f / total : 0f, total, id);
                }
            }
            fos.flush();
            fos.getFD().sync();
            fos.close();
            fos = null;

            if (total > 0 && sum != total) {
                throw new IOException("incomplete body: " + sum + " of " + total + " bytes");
            }
            if (file.exists() && !file.delete()) {
                throw new IOException("can not replace " + file);
            }
            if (!tmpFile.renameTo(file)) {
                throw new IOException("can not rename " + tmpFile + " to " + file);
            }
            complete = true;
            if (total <= 0) {
                // A known length already reported 100% with its last chunk.
                postProgress(1f, sum, id);
            }
            return file;
        } finally {
            closeQuietly(is);
            closeQuietly(fos);
            if (!complete) {
                tmpFile.delete();
            }
        }
    }

    private void postProgress(final float progress, final long total, final int id) {
        Executors.executeOnUiThread(new Runnable() {
            @Override
            public void run() {
                inProgress(progress, total, id);
            }
        });
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
