package com.quavovel.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.quavovel.R;
import com.quavovel.TestSupport;
import com.quavovel.data.api.WebJsAPI;
import com.quavovel.event.OpenEvent;
import com.quavovel.manager.AppManager;
import com.quavovel.manager.UserManager;
import com.quavovel.ui.Activity.HomeActivity;
import com.quavovel.ui.Fragment.MineFragment;
import com.quavovel.util.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.quavovel.TestSupport.await;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the account tests: the start with a saved phone, the hidden operator page's part
 * (its requests and its answers through the CL interface), dialogs and started screens.
 */
final class AccountSupport {
    private AccountSupport() {
    }

    /** Starts the app as a returning user whose phone is saved, and waits for the silent login. */
    static ActivityController<HomeActivity> home(String savedPhone) {
        SPUtils.putBooleanValue("agreement", true);
        SPUtils.putPhone(savedPhone);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        await(() -> UserManager.getInstance().isInitSuccess());
        return home;
    }

    /** The session AppManager.init makes at start for a saved phone, on the screen shown now. */
    static void session(String savedPhone) {
        SPUtils.putPhone(savedPhone);
        AppManager.init();
        await(() -> UserManager.getInstance().isInitSuccess());
    }

    /** Starts the screen the last tap asked for. */
    static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }

    /** Opens the 我的 tab and returns its view once made. */
    static View mine(HomeActivity home) {
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(4).select();
        await(() -> mineView(home) != null);
        return mineView(home);
    }

    private static View mineView(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment && f.getView() != null && f.getView().findViewById(R.id.tv_phone) != null) {
                return f.getView();
            }
        }
        return null;
    }

    /** Waits until the operator page is asked to run this call, e.g. "toGetRingingState('138...')". */
    static void awaitPageCall(String call) {
        await(() -> WebJsAPI.getInstance().getWebViewLoadState() == WebJsAPI.WEBVIEW_LOADING
                && ("javascript:" + call).equals(shadowOf(WebJsAPI.getInstance().getWebView().getView()).getLastLoadedUrl()));
    }

    /** Plays the operator page: its answer to the pending request. */
    static void pageAnswers(String json) {
        Object cl = shadowOf(WebJsAPI.getInstance().getWebView().getView()).getJavascriptInterface("CL");
        ((WebJsAPI.JsInterface) cl).notifiyState(json);
        idle(Duration.ZERO);
    }

    static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** The showing dialog whose texts include text; waits for it. */
    static Dialog dialogWith(String text) {
        await(() -> find(text) != null);
        return find(text);
    }

    private static Dialog find(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && TestSupport.texts(d.getWindow().getDecorView()).contains(text)) {
                return d;
            }
        }
        return null;
    }

    static void click(Dialog dialog, String buttonText) {
        for (int id : new int[]{R.id.btn_left, R.id.btn_right}) {
            TextView button = dialog.findViewById(id);
            if (buttonText.contentEquals(button.getText())) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + buttonText);
    }

    /** The next screen started of that class; other started intents before it are passed over. */
    static Intent started(Class<? extends Activity> type) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError("not started: " + type.getSimpleName());
    }

    /** Keeps the OpenEvents posted. */
    public static class Events {
        volatile OpenEvent last;

        Events() {
            EventBus.getDefault().register(this);
        }

        @Subscribe
        public void onOpenEvent(OpenEvent event) {
            last = event;
        }
    }
}
