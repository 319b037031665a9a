/*
 * Keeps a call-state listener alive inside a keep-alive work service, so an incoming call shows a
 * popup with the caller's number and the popup closes when the phone goes idle. The static flag
 * and disposable are shared by every instance and by callers of stopService; shouldStopService and
 * isWorkRunning read them for the base service. startWork registers the listener, and stopWork
 * sets the stop flag and unregisters it.
 */
package com.quavovel.service;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.quavovel.keeplive.AbsWorkService;
import com.quavovel.util.LogUtil;
import com.quavovel.util.RingTongShow;
import com.quavovel.util.UIUtils;

import io.reactivex.disposables.Disposable;

public class TraceServiceImpl extends AbsWorkService {

    /**
     * Nothing here sets it back to false, so after stopService every later start is told to stop.
     */
    public static boolean sShouldStopService;
    public static Disposable sDisposable;
    public static void stopService() {
        //我们现在不再需要服务运行了, 将标志位置为 true
        sShouldStopService = true;
        //取消对任务的订阅
        if (sDisposable != null) sDisposable.dispose();
        //取消 Job / Alarm / Subscription
        cancelJobAlarmSub();
    }

    @Override
    public Boolean shouldStopService(Intent intent, int flags, int startId) {
        return sShouldStopService;
    }

    private TelephonyManager mTelephonyManager = null;
    private PhoneStateListener mPhoneStateListener;
    private boolean isShow = false;


    @Override
    public void startWork(Intent intent, int flags, int startId) {
        // Each call replaces both fields with a new manager reference and a new listener, after
        // unregistering the previous one.
        mTelephonyManager = (TelephonyManager) UIUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (mPhoneStateListener != null) {
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        mPhoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String phoneNumber) {
                super.onCallStateChanged(state, phoneNumber);
                LogUtil.e("gbf", "state:" + state);
                // isShow keeps repeated ringing callbacks from opening a second popup: ringing,
                // ringing, idle opens one popup, then closes it and clears the flag.
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE://空闲状态
                        isShow = false;
                        RingTongShow.getInstance().disMissPopuWindow();
                        break;
                    case TelephonyManager.CALL_STATE_RINGING://来电状态
                        if (isShow) {
                            return;
                        }
                        isShow = true;
                        RingTongShow.getInstance().onCreate(phoneNumber);
                        break;
                    // Answering clears the flag but leaves the popup open; it closes only on idle.
                    case TelephonyManager.CALL_STATE_OFFHOOK://通话状态
                        isShow = false;
                        break;
                }
            }
        };
        //注册对电话状态的监听
        mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public void stopWork(Intent intent, int flags, int startId) {
        stopService();
        // The manager is set whenever the listener is, since startWork assigns it first.
        if (mPhoneStateListener != null) {
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }


    @Override
    public Boolean isWorkRunning(Intent intent, int flags, int startId) {
        //若还没有取消订阅, 就说明任务仍在运行.
        return sDisposable != null && !sDisposable.isDisposed();
    }

    @Override
    public IBinder onBind(Intent intent, Void v) {
        return null;
    }


    @Override
    public void onServiceKilled(Intent rootIntent) {
        // Only prints a line; nothing is saved.
        System.out.println("保存数据到磁盘。");
    }
}
