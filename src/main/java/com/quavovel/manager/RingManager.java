/*
 * Downloads a ring's audio file and makes it the system default ringtone, notification sound or
 * alarm sound. downloadRing first looks for a local copy in the music folder. If there is none, it
 * asks WebJsAPI for a download URL using the user's mobile number. downFile then saves the audio
 * through OkHttp, and setRingtone checks the write-settings permission before setRing does the
 * MediaStore and RingtoneManager work. A progress dialog is shown before the network request. It
 * is dismissed when the server refuses, when the download fails and when the file arrives. The
 * optional onSet callback is passed down every step unchanged.
 */
package com.quavovel.manager;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.Toast;

import com.quavovel.data.api.WebJsAPI;
import com.quavovel.data.entity.MobBizOperateResultEntity;
import com.quavovel.data.okhttp.OkHttpUtils;
import com.quavovel.data.okhttp.callback.FileCallBack;
import com.quavovel.dialog.CustProgressDialog;
import com.quavovel.dialog.DownloadDialog;
import com.quavovel.event.RxBus;
import com.quavovel.ui.Activity.CurrentRingActivity;
import com.quavovel.util.SPUtils;
import com.quavovel.util.UIUtils;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;

/**
 * desc:铃声下载设置
 */
public class RingManager {
    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static RingManager instance;

    private RingManager() {
    }

    public static RingManager getInstance() {
        // The unlocked check skips locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (RingManager.class) {
                if (instance == null) {
                    instance = new RingManager();
                }
            }
        }
        return instance;
    }

    public void downloadRing(Context context, String pid, String musicName, int type) {
        downloadRing(context, pid, musicName, type, null);
    }

    /**
     * As above; onSet, when given, runs once the ring has been set as the default for the type,
     * and not when the page refuses it, the download fails or the system does not take it.
     */
    public void downloadRing(Context context, String pid, String musicName, int type, final Runnable onSet) {
        // The file name is the music name plus ".mp3", in the folder given by FileManager. The
        // same name is used when a download is saved, so a later call finds that copy.
        final String musicPath = FileManager.getInstance().getMusicPath();
        File file = new File(musicPath, musicName + ".mp3");
        // A copy is reused only if it is larger than 10 * 1024 = 10240 bytes. A 9 KB (9216 byte)
        // leftover counts as incomplete and is downloaded again over it.
        if (file.exists() && file.length() > 10 * 1024) {
            setRingtone(file, context, type, onSet);
            return;
        }
        final CustProgressDialog progressDialog = new CustProgressDialog(context);
        progressDialog.show();
        // Passing false means no reconnect prompt is shown here. The stored mobile number is used
        // as it is.
        String phone = UserManager.getInstance().getUserEntity(false).getMobile();

        WebJsAPI.getInstance().requestToDownRinging(phone, pid, new WebJsAPI.WebJsCallBack() {
            @Override
            public void onResult(MobBizOperateResultEntity result) {
                // Only result code 1 goes on to download. Any other code dismisses the dialog and
                // shows the message the server sent.
                if (result.getCode() == 1) {
                    downFile(result.getData().getDownUrl(), musicPath, musicName, context, type, progressDialog, onSet);
                } else {
                    progressDialog.dismiss();
                    UIUtils.showToast(result.getMsg());
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void downFile(String url, String musicPath, final String musicName, final Context context, final int type, final CustProgressDialog progressDialog, final Runnable onSet) {

        // FileCallBack is given the folder and file name, so the body is written to
        // musicPath/musicName.mp3 and that File reaches onResponse.
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new FileCallBack(musicPath, musicName + ".mp3") {
                    DownloadDialog downloadDialog = null;

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network or write failure the dialog is closed and a retry-later
                        // toast is shown. The ring is not set and onSet does not run.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        UIUtils.showToast("设置失败，待会儿再试试");
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        try {
                            // The dialog may already be gone, so it is dismissed only while it is
                            // still showing.
                            if (null != progressDialog && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // The legacy media-scan broadcast for the file URI lets media
                            // providers index the new file.
                            context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + response.getAbsolutePath())));
                            if (response.exists()) {
                                setRingtone(response, context, type, onSet);
                            }
                        } catch (IllegalArgumentException e) {
                        }

                    }
                });
    }

    public void setRingtone(File response, Context context, int type) {
        setRingtone(response, context, type, null);
    }

    public void setRingtone(File response, Context context, int type, Runnable onSet) {
        // From API 23 (M), changing system settings needs a permission the user grants on a
        // settings page. Without it, that page is opened for this package and the method stops, so
        // the ring is not set, onSet is not run and the caller has to call again. NEW_TASK is
        // added because the context may not be an Activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(context)) {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                setRing(context, type, response.toString(), response.getName(), onSet);
            }
        } else {
            setRing(context, type, response.toString(), response.getName(), onSet);
        }
    }


    /**
     * Replaces any MediaStore row for filepath with a new one that carries only the flag for
     * ringtonetype, then makes that row the default for the type. For any type other than
     * ringtone, notification or alarm, the row is still inserted but no default changes. On
     * success, title is saved under SPUtils key "1" (ringtone), "2" (notification) or "4" (alarm),
     * and onSet, when given, runs.
     */
    public static void setRing(Context context, int ringtonetype, String filepath, String title, Runnable onSet) {
        File file = new File(filepath);
        // All four flags start false and the switch below turns on at most one of them. Any other
        // ringtonetype therefore inserts a row with no flag set.
        ContentValues cv = new ContentValues();
        cv.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        cv.put(MediaStore.MediaColumns.TITLE, title);
        cv.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        cv.put(MediaStore.Audio.Media.IS_RINGTONE, false);
        cv.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        cv.put(MediaStore.Audio.Media.IS_ALARM, false);
        cv.put(MediaStore.Audio.Media.IS_MUSIC, false); //音乐标记为false
        switch (ringtonetype) {
            case RingtoneManager.TYPE_RINGTONE:        //设置来电铃声
                cv.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                break;
            case RingtoneManager.TYPE_NOTIFICATION:  //通知铃声
                cv.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                break;
            case RingtoneManager.TYPE_ALARM:          //设置闹钟铃声
                cv.put(MediaStore.Audio.Media.IS_ALARM, true);
                break;
        }

        // MediaStore picks the internal or external audio table from the file's path, and the
        // query, delete and insert all go to that table.
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
        Uri newUri = null;
        try {
            Cursor cursor = context.getContentResolver().query(uri, null,
                    MediaStore.MediaColumns.DATA + "=?", new String[]{filepath}, null);

            if (cursor.moveToFirst()) {
                cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            }
            cursor.close();
            // remove the existing entry for this file before inserting it again
            context.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{filepath});
            // insert returns null when the provider refuses the row, which leads to the failure
            // toast below.
            newUri = context.getContentResolver().insert(uri, cv);
            // The scan covers the whole external storage root rather than just this file.
            MediaScannerConnection.scanFile(context, new String[]{Environment.getExternalStorageDirectory().getAbsolutePath()}, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The RxBus event below is sent whenever a row was inserted. That includes
        // setActualDefaultRingtoneUri throwing UnsupportedOperationException and a type that
        // matches none of the cases.
        if (newUri != null) {
            switch (ringtonetype) {
                case RingtoneManager.TYPE_RINGTONE:
                    // If the system rejects the URI, the unsupported-format toast is shown
                    // instead. The title is not saved and onSet does not run.
                    try {
                        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newUri);
                        Toast.makeText(context.getApplicationContext(), "设置来电铃声成功！", Toast.LENGTH_SHORT).show();
                        SPUtils.putStringValue("1", title);
                        if (onSet != null) {
                            onSet.run();
                        }
                    } catch (UnsupportedOperationException e) {
                        UIUtils.showToast("设置失败,该格式铃声不支持此功能");
                    }
                    break;
                case RingtoneManager.TYPE_NOTIFICATION:  //短信铃声
                    try {
                        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, newUri);
                        Toast.makeText(context.getApplicationContext(), "设置短信铃声成功！", Toast.LENGTH_SHORT).show();
                        SPUtils.putStringValue("2", title);
                        if (onSet != null) {
                            onSet.run();
                        }
                    } catch (UnsupportedOperationException e) {
                        UIUtils.showToast("设置失败,该格式铃声不支持此功能");
                    }
                    break;
                case RingtoneManager.TYPE_ALARM:       //设置闹钟铃声
                    try {
                        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM, newUri);
                        Toast.makeText(context.getApplicationContext(), "设置闹钟铃声成功！", Toast.LENGTH_SHORT).show();
                        SPUtils.putStringValue("4", title);
                        if (onSet != null) {
                            onSet.run();
                        }
                    } catch (UnsupportedOperationException e) {
                        UIUtils.showToast("设置失败,该格式铃声不支持此功能");
                    }
                    break;
                default:
                    break;
            }
            // An open current-ring page shows the new name and list.
            RxBus.getInstance().send(new CurrentRingActivity());
        } else {
            UIUtils.showToast("设置失败，换一首歌试试吧");
        }
    }

}
