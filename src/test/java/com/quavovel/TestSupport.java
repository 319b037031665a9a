package com.quavovel;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quavovel.concurrency.Executors;
import com.quavovel.data.okhttp.OkHttpUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: the app's use cases deliver on the main looper from worker threads, so tests run the
 * main looper until what they wait for has happened. The stub server is the one stubs/with-server.sh starts.
 */
public final class TestSupport {
    public static final String SERVER = System.getProperty("quavovel.server", "http://127.0.0.1:18808");

    private TestSupport() {
    }

    /** Runs the main looper until the condition holds; fails after twenty seconds, room for a slow machine. */
    public static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (!Boolean.TRUE.equals(condition.call())) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met in time");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The app keeps its session in static singletons, which outlive a test (Robolectric reuses its
     * sandbox and classes): clears them, so a test starts like a new process.
     */
    public static void freshProcess() {
        String[][] fields = {{"com.quavovel.manager.UserManager", "instance"},
                {"com.quavovel.data.api.WebJsAPI", "mInstance"}, {"com.quavovel.data.api.WebJsAPI", "mWebView"},
                {"com.quavovel.util.ActivityCollection", "instance"}, {"com.quavovel.util.PhoneNumberCheck", "mInstance"},
                {"org.greenrobot.eventbus.EventBus", "defaultInstance"}};
        try {
            for (String[] f : fields) {
                java.lang.reflect.Field field = Class.forName(f[0]).getDeclaredField(f[1]);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Glide keeps the application context of the test that first used it
        Glide.tearDown();
    }

    /**
     * Waits, at most ten seconds, until the use-case and io pools and OkHttp have no work left.
     * What they post to the main looper then goes with the test that caused it.
     */
    public static void awaitBackgroundWork() {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end && (busy("workExecutor") || busy("ioExecutor")
                    || OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0)) {
                Thread.sleep(20);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static boolean busy(String pool) throws ReflectiveOperationException {
        java.lang.reflect.Field field = Executors.class.getDeclaredField(pool);
        field.setAccessible(true);
        ThreadPoolExecutor executor = (ThreadPoolExecutor) field.get(null);
        return executor != null && (executor.getActiveCount() > 0 || !executor.getQueue().isEmpty());
    }

    /** Reads a test-helper page of the stub server (its /stub/... URLs). */
    public static String stub(String path) throws Exception {
        try (InputStream in = new URL(SERVER + path).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /** The texts of all shown TextViews below a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
