/*
 * Downloads an APK from a URL given in the starting intent, keeps a notification updated with
 * progress, checks that the file carries this app's package name and signing certificates, and
 * then hands it to the system installer. onStart reads the URL and force flag and runs downLoadApk
 * on a new thread; downLoadApk streams into the package name plus .apk under FileManager's update
 * path and ends in the done or failure notification, except when the file cannot be created. All
 * notifications share UpdateNotifId, so each one replaces the last. The done path keeps its
 * builder in the builder field, which installApk then uses to attach the install intent; the
 * failure path also sends an UPDATE_APK broadcast.
 */
package com.quavovel.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.quavovel.R;
import com.quavovel.data.okhttp.OkHttpUtils;
import com.quavovel.manager.AppManager;
import com.quavovel.manager.FileManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;

public class UpdateApkService extends Service {
    /**
     * Action of the broadcast sent after a failed download; UPDATE_APK_FILE names its optional
     * File extra.
     */
    public static final String UPDATE_APK = "android.intent.action.updateapk";
    /**
     * UPDATEURL and IS_FORCE_UPDATE are the intent extras read in onStart: the APK URL and whether
     * to exit the app once the installer starts.
     */
    public static final String UPDATEURL = "UPDATE_URL";
    public static final String IS_FORCE_UPDATE = "is_force_update";
    public static final String UPDATE_APK_FILE = "updateApkFile";
    /**
     * One ID for the progress, done and failure notifications, so each posting replaces the
     * previous one.
     */
    private int UpdateNotifId = 1011;
    /**
     * Base name of the downloaded file; onCreate replaces it with the package name before onStart
     * can start a download.
     */
    private String fileName = "RingSetting";
    private NotificationManager notifiManager;

    static int MMUpdateNotifId = 1;
    private static NotificationManager MMnotifiManager;
    private static Notification MMnotif;
    /**
     * Time of the last progress notification and of the current read; together they limit progress
     * updates to about one per second.
     */
    private long startTime = 0;
    private long currTime = 0;
    /**
     * Set from the starting intent; when true, installApk exits the app after launching the
     * installer.
     */
    private boolean isForceUpdate = false;

    /**
     * Set by the done and failure notifications; installApk adds its tap action to it, so it must
     * be built before installApk runs.
     */
    Notification.Builder builder = null;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // A null intent, or a missing or empty URL, starts nothing.
        if (intent != null) {
            isForceUpdate = intent.getBooleanExtra(IS_FORCE_UPDATE, false);
            final String updateurl = intent.getStringExtra(UPDATEURL);
            if (updateurl != null && !updateurl.equals("")) {
                Log.d("update", "start update Service!");
                Log.d("update", "update_url:" + updateurl);
                // Network and file I/O run on a new thread, off the main thread; each valid start
                // launches its own download.
                new Thread(new Runnable() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.O)
                    public void run() {
                        UpdateApkService.this.downLoadApk(UpdateApkService.this, updateurl);
                    }
                }).start();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        fileName = getPackageName();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void downLoadApk(Context ctx, String updateUrl) {
        try {
            // Posting 0% first shows the notification before the connection is made; the URL is
            // passed through OkHttpUtils.rewriteUrl before it is opened.
            NotifBar(0);
            URL url = new URL(OkHttpUtils.rewriteUrl(updateUrl));
            URLConnection conn = url.openConnection();
            conn.connect();
            InputStream is = conn.getInputStream();
            // Any exception in this method, including this one, reaches the catch, which shows the
            // failure notification.
            if (is == null) {
                throw new Exception("stream is null");
            }
            File dir = new File(FileManager.getInstance().getUpdatePath());
            if (!dir.isDirectory())
                dir.mkdir();
            File file = new File(FileManager.getInstance().getUpdatePath(), fileName + ".apk");
            // Any earlier download is deleted so the file is written fresh; if it still cannot be
            // created, the method returns and the ongoing progress notification stays.
            if (file.exists()) {
                file.delete();
            }
            if (!file.createNewFile()) {
                return;
            }
            FileOutputStream fos = new FileOutputStream(file);
            // getContentLength is -1 when the server sends no length, which the percent line turns
            // into 0.
            int total = conn.getContentLength();
            Log.d("update", "download total" + total);
            int count = 0;
            startTime = System.currentTimeMillis();
            byte[] buffer = new byte[1024 * 100];
            int len;
            while (true) {
                currTime = System.currentTimeMillis();
                len = is.read(buffer);
                count += len;
                // For example, 512000 of 2048000 bytes read gives 25; an unknown length gives 0.
                int percent = total > 0 ? (int) (count * 100L / total) : 0;
                // Progress is posted only when more than 1000 ms have passed since the last post:
                // with reads at 300, 800 and 1200 ms after the start, only the 1200 ms read posts,
                // and the next window begins there.
                if (currTime - startTime > 1000) {
                    startTime = currTime;
                    NotifBar(percent);
                }
                // read returns -1 at the end of the stream, which ends the loop; each read fills
                // at most the 100 KB buffer.
                if (len > 0) {
                    fos.write(buffer, 0, len);
                } else {
                    break;
                }
            }
            fos.close();
            is.close();
            // Nothing is offered for install unless the archive's package name and signatures
            // match the installed app; otherwise the file is removed and the failure notification
            // is shown.
            if (!isSignedLikeInstalledApp(ctx, file)) {
                file.delete();
                throw new Exception("apk package or signature does not match installed app");
            }
            NotifBar(file, ctx);
        } catch (Exception e) {
            e.printStackTrace();
            NotifBar();
            Log.d("update", e.getMessage());
        }
    }

    /**
     * Returns true only when the archive's package name equals this app's and its signature array
     * equals the installed app's element by element, in order; an unreadable archive, missing
     * signatures or a missing installed package give false.
     */
    private boolean isSignedLikeInstalledApp(Context ctx, File file) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null
                    || !ctx.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Progress notification, posted under UpdateNotifId so the result notification replaces it. On
     * Android 8.0+ the "down" channel is created on every call.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void NotifBar(int percent) {
        // Each of the three overloads fetches the manager on first use, so whichever runs first
        // sets it.
        if (notifiManager == null)
            notifiManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //android 8.0
            String channelId = "down";
            String channelName = "下载更新";

            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            notifiManager.createNotificationChannel(channel);

            Notification.Builder azBuilder = new Notification.Builder(this, channelId);
            azBuilder.setSmallIcon(R.drawable.icon_logo)
                    .setTicker(getString(R.string.isdownLoding))
                    .setOngoing(true)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(
                            getString(R.string.isdownLoding) + String.valueOf(percent)
                                    + "%").setAutoCancel(true);
            azBuilder.setProgress(100, percent, false);
            azBuilder.setAutoCancel(true);
            notifiManager.notify(UpdateNotifId, azBuilder.build());
        } else {
            // 创建一个Notification
            Notification.Builder azBuilder = new Notification.Builder(this);
            // 设置要显示在statusBar上的信息
            azBuilder
                    .setSmallIcon(R.drawable.icon_logo)
                    .setTicker(getString(R.string.isdownLoding))
                    .setOngoing(true)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(
                            getString(R.string.isdownLoding) + String.valueOf(percent) + "%");
            azBuilder.setProgress(100, percent, false);
            notifiManager.notify(UpdateNotifId, azBuilder.getNotification());
        }
    }

    /**
     * Replaces the progress notification with a finished, not-ongoing one, then installs. On
     * Android 8.0+ without permission to install unknown apps, it opens that settings screen for
     * this package and returns, so the file stays on disk but neither the install nor the done
     * notification follows here.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void NotifBar(File file, Context ctx) {
        if (notifiManager == null)
            notifiManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notifiManager.cancel(UpdateNotifId);
        // 创建一个Notification
        builder = new Notification.Builder(this);
        // 设置要显示在statusBar上的信息
        builder
                .setSmallIcon(R.drawable.icon_logo)
                .setTicker(getString(R.string.downloadDone))
                .setOngoing(false)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.downloadDone) + "100%");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean haveInstallPermission = ctx.getPackageManager().canRequestPackageInstalls();
            if (!haveInstallPermission) {
                //8.0以上需要先允许安装未知来源应用
                Intent intent = new Intent(android.provider.Settings
                        .ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + ctx.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(intent);
                return;
            } else {
                installApk(ctx, file);
            }
        } else {
            installApk(ctx, file);
        }
    }

    /**
     * From Android 7.0 the installer receives a content URI from FileProvider under the given
     * authority, with a read grant, because plain file URIs can't be passed to other apps there;
     * older versions get a file URI. The same intent becomes the tap action of the done
     * notification held in builder and is also started at once, so builder must already be set by
     * NotifBar(File, Context).
     */
    public void installApk(Context ctx, File file) {
        Intent install = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            install.setDataAndType(FileProvider.getUriForFile(ctx,
                    "com.boxring.DownProvider", file),
                    "application/vnd.android.package-archive");
        } else {
            install.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, install,
                0);
        builder.setContentIntent(contentIntent);
        // 用builder.getNotification()来获得Notification对象
        notifiManager.notify(UpdateNotifId, builder.getNotification());
        startActivity(install);

        //安装后退出应用
        if (isForceUpdate) {
            AppManager.exitApp();
        }
    }

    /**
     * Failure path: swaps the progress notification for a not-ongoing failure notification whose
     * tap action is an empty intent, then sends the UPDATE_APK broadcast without a file.
     */
    private void NotifBar() {
        if (notifiManager == null)
            notifiManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notifiManager.cancel(UpdateNotifId);
        if (builder != null)
            builder = null;
        builder = new Notification.Builder(this);
        // 设置要显示在statusBar上的信息
        builder
                .setSmallIcon(R.drawable.icon_logo)
                .setTicker(getString(R.string.downloadfail))
                .setOngoing(false)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.downloadfail));
        Intent intent = new Intent();

        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                intent, 0);

        builder.setContentIntent(contentIntent);
        // 用builder.getNotification()来获得Notification对象
        notifiManager.notify(UpdateNotifId, builder.getNotification());
        sendBroadcast((File) null);
    }

    /**
     * Adds the file extra only for a non-null file; in this class it is called only with null,
     * from the failure path.
     */
    private void sendBroadcast(File file) {
        Intent intent = new Intent(UPDATE_APK);
        if (file != null) {
            intent.putExtra(UPDATE_APK_FILE, file);
        }
        Log.d("updateAPK", "have send broadcast!");
        this.sendBroadcast(intent);
    }

    public static void RemoveNotifMMBar() {
        if (MMnotifiManager != null) {
            MMnotifiManager.cancel(MMUpdateNotifId);
        }
    }
}
