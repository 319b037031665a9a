package com.quavovel.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import android.support.annotation.Nullable;

import com.quavovel.event.DownEvent;
import com.quavovel.iview.OnDownListener;
import com.quavovel.iview.UnZipListener;
import com.quavovel.manager.FileManager;
import com.quavovel.util.ZipUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Started service that fetches the OSS object "tp/<fileName>", unzips it into the source directory
 * under the template id, and reports progress through EventBus.
 */
public class DownService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String fileName = intent.getStringExtra("fileName");
        // A missing "id" extra becomes "-1", so the archive unpacks into a folder named "-1".
        String tpId = String.valueOf(intent.getIntExtra("id", -1));
        OssService.getInstance().starDownSource(String.format("tp/%s", fileName), fileName, new OnDownListener() {
            @Override
            public void onComplete(String path, String fileName) {
                // Full progress is posted before unzipping. The completion event comes only after
                // unzipping succeeds, e.g. id 7 unpacks to getSourcePath() + "7"; a failure posts an
                // error event instead. Either way the service stops.
                EventBus.getDefault().post(new DownEvent(1.0F, false));
                ZipUtils.getInstance().UnZipFolder(path, FileManager.getInstance().getSourcePath() + tpId, new UnZipListener() {
                    @Override
                    public void onComplete() {
                        EventBus.getDefault().post(new DownEvent(true, path));
                        stopSelf();
                    }

                    @Override
                    public void onError(String error) {
                        EventBus.getDefault().post(new DownEvent(error));
                        stopSelf();
                    }
                });
            }

            @Override
            public void onError(String error) {
                EventBus.getDefault().post(new DownEvent(error));
                stopSelf();
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                EventBus.getDefault().post(new DownEvent(progress, false));
            }
        });
        // A restart after the system kills the service brings the same intent again.
        return START_REDELIVER_INTENT;
    }
}
