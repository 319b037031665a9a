/*
 * Static checks of app permissions and special settings. Each check reads state through
 * UIUtils.getContext(). hasAllPermission combines the three special-setting checks that need API
 * 23.
 */
package com.quavovel.util;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import android.support.annotation.RequiresApi;
import android.support.v4.content.PermissionChecker;

public class CheckPermissionUtil {

    /**
     * 判断是否忽略电池优化
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean isIgnoringBatteryOptimizations() {
        // Returns false when PowerManager is unavailable, so that case counts as not ignoring
        // optimizations.
        boolean isIgnoring = false;
        PowerManager powerManager = (PowerManager) UIUtils.getContext().getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            isIgnoring = powerManager.isIgnoringBatteryOptimizations(UIUtils.getContext().getPackageName());
        }
        return isIgnoring;
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean isOpenCanDrawOverlays(){
        return Settings.canDrawOverlays(UIUtils.getContext());
    }

    /**
     * 读取联系人权限
     */
    public static boolean checkReadContacts() {
        // The check covers the calling process or this app. Only PERMISSION_GRANTED gives true,
        // and every other status gives false.
        int status = PermissionChecker.checkCallingOrSelfPermission(UIUtils.getContext(), Manifest.permission.READ_CONTACTS);
        if (status == PermissionChecker.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }


    /**
     * 需要系统修改的权限
     * @return
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean isCanWrite() {
        return Settings.System.canWrite(UIUtils.getContext());
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean hasAllPermission(){
        // The && checks stop at the first failure. Battery optimization is checked first, then
        // overlays, then write-settings.
        return  isIgnoringBatteryOptimizations() && isOpenCanDrawOverlays() && isCanWrite();
    }
}
