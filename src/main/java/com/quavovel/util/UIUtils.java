package com.quavovel.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.quavovel.ApplicationContext;

/**
 * Static helpers on the application context: resources, toasts, sizes and the main thread.
 */
public class UIUtils {

    private static Handler mainHandler;

    private UIUtils() {
    }

    public static Context getContext() {
        return ApplicationContext.getApplication();
    }

    private static synchronized Handler getHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * Runs at once when called on the main thread; otherwise the task is posted to it.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            getHandler().post(runnable);
        }
    }

    /**
     * Safe to call from any thread: the toast is made on the main thread.
     */
    public static void showToast(final String msg) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showToast(int resId) {
        showToast(getString(resId));
    }

    public static String getString(int resId) {
        return getContext().getResources().getString(resId);
    }

    /**
     * Colour value of a colour resource.
     */
    public static int getCoclor(int colorResId) {
        return getContext().getResources().getColor(colorResId);
    }

    /**
     * dp to px, rounded: 10 dp at density 3.0 gives 30 px.
     */
    public static int dip2px(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Metrics of the activity's display, or of the app's resources when there is no activity.
     */
    public static DisplayMetrics getMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        if (activity != null) {
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        } else {
            metrics.setTo(getContext().getResources().getDisplayMetrics());
        }
        return metrics;
    }

    public static View inflate(int layoutId) {
        return View.inflate(getContext(), layoutId, null);
    }

    /**
     * Hides the soft keyboard of the focused window. With a non-Activity context there is no
     * window to ask, and nothing happens.
     */
    public static void hideSoftInput(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
