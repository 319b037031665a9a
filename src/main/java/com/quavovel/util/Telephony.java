/*
 * Static helpers that reach the hidden ITelephony interface by reflectively calling
 * TelephonyManager's non-public getITelephony, then end, answer or silence the current call
 * through it. getITelephony swallows every failure and returns null. Each action method catches
 * any exception, including the NullPointerException from a null instance, so callers never receive
 * an exception: endCall reports false and the others simply do nothing.
 */
package com.quavovel.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.ralveno.quavovel.ITelephony;

import java.lang.reflect.Method;

/**
 * 跟手机硬件相关的工具类。
 *
 */
public class Telephony {

    /**
     * 获取ITelephony实例。
     *
     * @param context 传context实例，用以获取TELEPHONY_SERVICE。
     * @return ITelephony实例，null表示已经无法执行相关功能。
     */
    public static ITelephony getITelephony(Context context) {
        ITelephony telephony = null;
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeclaredMethod plus setAccessible are needed because getITelephony is not public.
            Method method = manager.getClass().getDeclaredMethod("getITelephony");
            method.setAccessible(true);
            telephony = (ITelephony) method.invoke(manager);
        } catch (Exception e) {
        }
        return telephony;
    }

    /**
     * 执行挂断电话功能。
     *
     * @param context 传context实例，用以获取TELEPHONY_SERVICE。
     * @return true表示执行成功，false表示执行失败。
     */
    public static boolean endCall(Context context) {
        ITelephony telephony = getITelephony(context);
        try {
            // Returns ITelephony's own result; it is also false when the lookup returned null or
            // the call threw.
            return telephony.endCall();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 接听电话。
     *
     * @param context 传context实例，用以获取TELEPHONY_SERVICE。
     */
    public static void answerRingingCall(Context context) {
        ITelephony telephony = getITelephony(context);
        try {
            telephony.answerRingingCall();
        } catch (Exception e) {
        }
    }

    /**
     * 设置消除来电铃音。
     *
     * @param context 传context实例，用以获取TELEPHONY_SERVICE。
     */
    public static void silenceRinger(Context context) {
        ITelephony telephony = getITelephony(context);
        try {
            telephony.silenceRinger();
        } catch (Exception e) {
        }
    }


}
