package com.quavovel.keeplive;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;

/**
 * 保活服务基类. A subclass says whether it should stop, whether its work runs, and how to start and
 * stop that work; this base starts the work on every start or bind unless it already runs or a
 * stop was asked for, schedules an alarm that starts the service again from time to time, and
 * starts it again when it is killed or its task removed, unless a stop was asked for.
 */
public abstract class AbsWorkService extends Service {
    protected static final int HASH_CODE = 1;
    /**
     * 6 minutes between restart alarms.
     */
    private static final long RESTART_INTERVAL = 6 * 60 * 1000;

    private static Context sApp;
    private static Class<? extends AbsWorkService> sServiceClass;

    protected boolean mFirstStarted = true;

    /**
     * 取消重启定时任务. Does nothing before any AbsWorkService was created.
     */
    public static void cancelJobAlarmSub() {
        if (sApp == null || sServiceClass == null) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) sApp.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = restartIntent(sApp, sServiceClass);
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }
        pendingIntent.cancel();
    }

    private static PendingIntent restartIntent(Context context, Class<? extends AbsWorkService> serviceClass) {
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getService(context, HASH_CODE, new Intent(context, serviceClass), flags);
    }

    /**
     * 是否任务完成, 不再需要服务运行?
     * @return 应当停止服务, true; 应当启动服务, false; 无法判断, 什么也不做, null.
     */
    public abstract Boolean shouldStopService(Intent intent, int flags, int startId);

    public abstract void startWork(Intent intent, int flags, int startId);

    public abstract void stopWork(Intent intent, int flags, int startId);

    /**
     * 任务是否正在运行?
     * @return 任务正在运行, true; 任务当前不在运行, false; 无法判断, 什么也不做, null.
     */
    public abstract Boolean isWorkRunning(Intent intent, int flags, int startId);

    public abstract IBinder onBind(Intent intent, Void alwaysNull);

    public abstract void onServiceKilled(Intent rootIntent);

    @Override
    public void onCreate() {
        super.onCreate();
        sApp = getApplicationContext();
        sServiceClass = getClass();
    }

    protected int onStart(Intent intent, int flags, int startId) {
        Boolean shouldStopService = shouldStopService(intent, flags, startId);
        if (shouldStopService != null) {
            if (shouldStopService) {
                stopWorkAndAlarm(intent, flags, startId);
            } else {
                startWorkIfIdle(intent, flags, startId);
            }
        }
        if (mFirstStarted && (shouldStopService == null || !shouldStopService)) {
            mFirstStarted = false;
            scheduleRestart();
        }
        return START_STICKY;
    }

    private void startWorkIfIdle(Intent intent, int flags, int startId) {
        Boolean shouldStopService = shouldStopService(intent, flags, startId);
        if (shouldStopService != null && shouldStopService) {
            return;
        }
        Boolean workRunning = isWorkRunning(intent, flags, startId);
        if (workRunning != null && workRunning) {
            return;
        }
        startWork(intent, flags, startId);
    }

    private void stopWorkAndAlarm(Intent intent, int flags, int startId) {
        stopWork(intent, flags, startId);
        cancelJobAlarmSub();
    }

    private void scheduleRestart() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + RESTART_INTERVAL, RESTART_INTERVAL,
                restartIntent(this, getClass()));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return onStart(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        onStart(intent, 0, 0);
        return onBind(intent, null);
    }

    /**
     * 服务被杀或任务被移除: tell the subclass, then start again unless a stop was asked for.
     */
    protected void onEnd(Intent rootIntent) {
        onServiceKilled(rootIntent);
        Boolean shouldStopService = shouldStopService(rootIntent, 0, 0);
        if (shouldStopService != null && shouldStopService) {
            return;
        }
        try {
            startService(new Intent(getApplicationContext(), getClass()));
        } catch (Exception e) {
            // 后台不允许启动服务时, 由重启定时任务再次启动
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        onEnd(rootIntent);
    }

    @Override
    public void onDestroy() {
        onEnd(null);
        super.onDestroy();
    }
}
