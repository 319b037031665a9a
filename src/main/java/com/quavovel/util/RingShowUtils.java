/*
 * Turns a video into the incoming-call ringtone or the video wallpaper. A local file is used
 * directly, and anything else is downloaded first. For a ringtone, the call and contact
 * permissions are requested, then three special settings are checked before FFmpeg pulls the audio
 * out on the IO executor. The audio is then set as the ringtone on the main thread. For a
 * wallpaper, the video is copied to a fixed path or downloaded, then VideoWallpaper is applied.
 */
package com.quavovel.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;

import android.support.annotation.RequiresApi;

import com.quavovel.ApplicationContext;
import com.quavovel.R;
import com.quavovel.concurrency.Executors;
import com.quavovel.dialog.LoadingDialog2;
import com.quavovel.iview.OnDownListener;
import com.quavovel.manager.DownLoadManager;
import com.quavovel.manager.FileManager;
import com.quavovel.manager.RingManager;
import com.quavovel.service.VideoWallpaper;
import com.quavovel.ui.Activity.PermissionActivity;
import com.zumainfo.ae_video_android.AeVideoUtils;

import java.io.File;

public class RingShowUtils {

    /**
     * 真正设置 音频文件
     * @param url
     * @param activity
     */
    public static void checkPermission(Activity activity, String url) {
        // Asks for four runtime permissions covering calls, the call log and contacts. If any is
        // denied, only a toast is shown.
        MPermissionUtils.requestPermissionsResult(activity, new MPermissionUtils.OnPermissionListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onPermissionGranted() {
                // All three special settings must be on. Otherwise PermissionActivity opens so the
                // user can grant them.
                if (CheckPermissionUtil.isCanWrite() && CheckPermissionUtil.isIgnoringBatteryOptimizations() && CheckPermissionUtil.isOpenCanDrawOverlays()) {
                    File file = new File(url);
                    // A path that already points to a file is processed in place. Anything else is
                    // treated as a URL and downloaded.
                    if (file.exists() && file.isFile()) {
                        getMusicFile(url, activity);
                        SPUtils.putStringValue("video_ring_url", url);
                        // This toast shows as soon as extraction is queued, before the ringtone is
                        // set from its result.
                        UIUtils.showToast("设置成功");
                    } else {
                        downFile(url, activity, "video_ring", new OnDownListener() {
                            @Override
                            public void onComplete(String filePath, String msg) {
                                // filePath is the downloaded copy. It is used for extraction and
                                // stored under video_ring_url in place of the original URL.
                                getMusicFile(filePath, activity);
                                SPUtils.putStringValue("video_ring_url", filePath);
                                UIUtils.showToast("设置成功");
                            }

                            @Override
                            public void inProgress(float progress, long total, int id) {

                            }

                            @Override
                            public void onError(String error) {
                                UIUtils.showToast(R.string.downloadfail);
                            }
                        });
                    }
                } else {
                    Intent intent = new Intent(ApplicationContext.getApplication(), PermissionActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the
                    // application context, not from an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ApplicationContext.getApplication().startActivity(intent);
                }
            }

            @Override
            public void onPermissionDenied() {
                UIUtils.showToast("没有通话记录权限来电视频无法显示哦");
            }
        }, Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS);
    }

    /**
     * 下载文件
     * @param url
     * @param activity
     * @param type
     * @param onDownListener
     */
    private static void downFile(String url, Activity activity, String type, OnDownListener onDownListener) {
        // Downloads into the video directory, using type as the file tag, and shows a
        // LoadingDialog2 tied to the activity while it runs.
        DownLoadManager.getInstance().downLoadVideo(url, FileManager.getInstance().getVideoPath(), type, new LoadingDialog2(activity), onDownListener);
    }

    /**
     * 真正设置视频壁纸
     * @param url
     * @param activity
     */
    public static void setWallpaper(String url, Activity activity) {
        // Every wallpaper goes to the same default_video.mp4, so each new one replaces the last.
        String videoPath = FileManager.getInstance().getVideoPath() + "default_video.mp4";
        File file = new File(url);
        if (file.exists() && file.isFile()) {
            boolean copied = FileManager.getInstance().copyFile(url, videoPath);
            // If the copy fails, no wallpaper is set and no message is shown.
            if (copied) {
                new VideoWallpaper().setToWallPaper(activity);
            }
        } else {
            downFile(url, activity, "default_video", new OnDownListener() {
                @Override
                public void onComplete(String filePath, String msg) {
                    // The downloaded filePath is not used here. The wallpaper is applied straight
                    // after the download, which is tagged default_video.
                    new VideoWallpaper().setToWallPaper(activity);
                }

                @Override
                public void inProgress(float progress, long total, int id) {

                }

                @Override
                public void onError(String error) {
                    UIUtils.showToast(R.string.downloadfail);
                }
            });
        }
    }

    /**
     * 从视频中提取音频并设置为铃声
     * @param sourcePath
     * @param context
     */
    public static void getMusicFile(String sourcePath, final Context context) {
        // FFmpeg runs on the IO executor so extraction does not block the caller's thread.
        Executors.ioExecutor().execute(new Runnable() {
            @Override
            public void run() {
                //音频的路径
                String desPath = FileManager.getInstance().getMusicPath() + System.currentTimeMillis() + ".mp3";

                //将mp4 转化成为 音频文件
                AeVideoUtils.getInstance().excutendFfmpegTool(getCommand(sourcePath, desPath));
                //设置为来电铃声, on the main thread since setting it shows toasts
                UIUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        RingManager.getInstance().setRingtone(new File(desPath), context, RingtoneManager.TYPE_RINGTONE);
                    }
                });
            }
        });
    }

    /**
     * Builds an FFmpeg argument array by splitting on spaces. For example, "/a.mp4" and "/b.mp3"
     * give six elements: ffmpeg, -i, /a.mp4, -f, wav, /b.mp3. A path that contains a space would
     * be split into several arguments.
     */
    public static String[] getCommand(String sourcePath, String desPath) {
        String command = "ffmpeg -i " + sourcePath
                + " -f wav " + desPath;
        return command.split(" ");
    }
}
