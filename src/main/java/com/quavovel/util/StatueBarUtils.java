package com.quavovel.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.quavovel.R;

/**
 * Lets the screen's content run under the status bar.
 */
public class StatueBarUtils {

    private StatueBarUtils() {
    }

    /**
     * Lays the content out behind the status bar.
     *
     * @param useThemeColor true to fill the status bar with the theme's colorPrimary, false to
     *                      leave it transparent
     * @param darkIcons     true for dark status-bar icons over a light page (Android 6.0 and
     *                      later), false for the default light icons
     */
    public static void setStatusBar(Activity activity, boolean useThemeColor, boolean darkIcons) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (darkIcons && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(flags);
            window.setStatusBarColor(useThemeColor ? getPrimaryColor(activity) : Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private static int getPrimaryColor(Activity activity) {
        TypedValue value = new TypedValue();
        if (activity.getTheme().resolveAttribute(R.attr.colorPrimary, value, true)) {
            return value.data;
        }
        return Color.TRANSPARENT;
    }
}
