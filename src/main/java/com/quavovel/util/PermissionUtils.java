/*
 * Opens the system settings screens for special permissions that the normal runtime request cannot
 * grant, each started for a result under its own request code. Every opener builds a specific
 * intent aimed at this package and passes start a fallback, either the general battery
 * optimisation list or the app details page. start uses the specific intent only when some
 * activity resolves it. The first three openers do nothing below Android 6. BRADNType reduces the
 * manufacturer and brand strings to a short vendor key.
 */
package com.quavovel.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;

/**
 * 打开各项特殊权限的系统设置页. Each screen is started for a result with the request code that
 * PermissionActivity watches for: 111 battery optimisation, 222 write settings, 333 overlay,
 * 444 lock-screen display (MIUI).
 */
public class PermissionUtils {
    public static final int REQUEST_IGNORE_BATTERY = 111;
    public static final int REQUEST_WRITE_SETTING = 222;
    public static final int REQUEST_OVERLAY = 333;
    public static final int REQUEST_LOCK_VIEW = 444;

    /**
     * 手机品牌: "xiaomi", "huawei", "oppo", "vivo", "meizu", "samsung", or the lower-case
     * manufacturer for any other device.
     */
    public static String BRADNType() {
        // The null checks cover unset build properties, and Locale.ROOT keeps the lower-casing
        // independent of the device language.
        String manufacturer = (Build.MANUFACTURER == null ? "" : Build.MANUFACTURER).toLowerCase(Locale.ROOT);
        String brand = (Build.BRAND == null ? "" : Build.BRAND).toLowerCase(Locale.ROOT);
        // Order matters: a device gets the key of the first test that passes, and some tests also
        // look at the brand, so a sub-brand maps to its parent's key.
        if (manufacturer.contains("xiaomi") || brand.contains("redmi")) {
            return "xiaomi";
        } else if (manufacturer.contains("huawei") || brand.contains("honor")) {
            return "huawei";
        } else if (manufacturer.contains("oppo") || brand.contains("realme")) {
            return "oppo";
        } else if (manufacturer.contains("vivo")) {
            return "vivo";
        } else if (manufacturer.contains("meizu")) {
            return "meizu";
        } else if (manufacturer.contains("samsung")) {
            return "samsung";
        }
        // An unmatched device returns its lower-cased manufacturer, which is empty when the
        // property is unset.
        return manufacturer;
    }

    /**
     * 忽略电池优化
     */
    public static void requestIgnoreBatteryOptimizations(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        // This intent shows a dialog for this package alone, while the fallback opens the list of
        // all apps.
        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, packageUri(activity));
        start(activity, REQUEST_IGNORE_BATTERY, intent, new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
    }

    /**
     * 修改系统设置
     */
    public static void openWriteSetting(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, packageUri(activity));
        start(activity, REQUEST_WRITE_SETTING, intent, appDetails(activity));
    }

    /**
     * 悬浮窗 (在其他应用上层显示)
     */
    public static void openOverlayPermission(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, packageUri(activity));
        start(activity, REQUEST_OVERLAY, intent, appDetails(activity));
    }

    /**
     * 锁屏显示: MIUI's permission editor of this app, or the app's details page elsewhere.
     */
    public static void openLockView(Activity activity) {
        // A vendor-specific screen addressed by explicit package and class. On other devices
        // nothing resolves it, so start switches to the app details page.
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
        intent.putExtra("extra_pkgname", activity.getPackageName());
        start(activity, REQUEST_LOCK_VIEW, intent, appDetails(activity));
    }

    private static Uri packageUri(Activity activity) {
        // These settings actions are told which app to show through a URI with the package:
        // scheme.
        return Uri.parse("package:" + activity.getPackageName());
    }

    private static Intent appDetails(Activity activity) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri(activity));
    }

    /**
     * Starts the first intent some activity answers, else the fallback; a screen that is missing
     * after all is ignored.
     */
    private static void start(Activity activity, int requestCode, Intent intent, Intent fallback) {
        // resolveActivity returns null when no installed activity handles the intent, and then the
        // fallback is chosen. The fallback itself is not checked, which is why the call below
        // catches ActivityNotFoundException.
        Intent target = intent.resolveActivity(activity.getPackageManager()) != null ? intent : fallback;
        try {
            activity.startActivityForResult(target, requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
