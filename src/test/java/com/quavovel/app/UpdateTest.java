/*
 * Drives the start-up update check of HomeActivity against the stub server and checks three
 * outcomes. A newer offer shows the prompt and sets the can_update flag; accepting starts
 * UpdateApkService, which downloads the file, posts a finished notification and opens an
 * installer. An installed version equal to the offer clears the flag and shows no prompt. Refusing
 * while the installed version is below the minimum finishes the activity. Each test shapes the
 * shadow package manager before building the activity, because the check reads the installed
 * version at start, and promptText finds the update dialog by its content text.
 */
package com.quavovel.app;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.TextView;

import com.quavovel.R;
import com.quavovel.TestSupport;
import com.quavovel.manager.FileManager;
import com.quavovel.service.UpdateApkService;
import com.quavovel.ui.Activity.HomeActivity;
import com.quavovel.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.util.Collections;
import java.util.stream.Collectors;

import static com.quavovel.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The update check at start (J3): the stub server offers version 2.1.0 (minimum 1.0.0); the app is 1.0.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * The tests tell the update dialog from any other dialog by this content text.
     */
    private static final String PROMPT = "发现新版本，是否立即更新？";

    /**
     * The shadow package manager lets each test set the version name, the signatures and the
     * archive info that the app reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowPackageManager packages = shadowOf(app.getPackageManager());

    @Test
    public void newerVersionPromptsAndAcceptedDownloadsApkForInstaller() {
        // The shadow reports that this app may request package installs.
        packages.setCanRequestPackageInstalls(true);
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The check answers on a background thread, so the prompt is polled for rather than
        // expected right after setup.
        await(() -> PROMPT.equals(promptText()));
        assertTrue(SPUtils.getBooleanValue("can_update"));
        // one check at start, one prompt
        TestSupport.awaitBackgroundWork();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> PROMPT.equals(promptText(d))).count());
        // btn_right is the accept button; its click starts the download service.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        // Robolectric records the service intent but does not run the service, so the test builds
        // the service itself from this intent.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UpdateApkService.class.getName(), started.getComponent().getClassName());

        // the package parser's part: the downloaded file is this app, signed as the installed one
        File apk = new File(FileManager.getInstance().getUpdatePath(), app.getPackageName() + ".apk");
        // The archive info is registered for the download path and given the same signature array
        // as the installed package, so reading the downloaded file yields this package signed like
        // the installed one.
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[]{new Signature("0a1b2c")};
        packages.setPackageArchiveInfo(apk.getPath(), archive);
        packages.getInternalMutablePackageInfo(app.getPackageName()).signatures = archive.signatures;
        // startCommand is called with flags 0 and startId 1.
        Robolectric.buildService(UpdateApkService.class, started).create().startCommand(0, 1);

        // The download runs off the main thread; the install activity is started only when it
        // ends.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("com.boxring.DownProvider", install.getData().getAuthority());
        assertTrue(apk.length() > 0);
        // the progress notification gives way to the finished one
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Exactly one notification remains, and it carries the finished text; the progress
        // notification is gone.
        assertEquals(Collections.singletonList("下载完成100%"), shadowOf(notifications).getAllNotifications().stream()
                .map(n -> n.extras.getString(Notification.EXTRA_TEXT)).collect(Collectors.toList()));
    }

    @Test
    public void sameVersionStoresNoUpdateAndShowsNoPrompt() {
        // The installed version now equals the offered 2.1.0, so nothing is newer.
        packages.getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.1.0";
        // Setting the flag first means the await below can only pass if the check cleared it.
        SPUtils.putBooleanValue("can_update", true);
        Robolectric.buildActivity(HomeActivity.class).setup();
        await(() -> !SPUtils.getBooleanValue("can_update"));
        assertFalse(PROMPT.equals(promptText()));
    }

    @Test
    public void refusingForcedUpdateExits() {
        // 0.9 is below the minimum of 1.0.0, so the update is forced.
        packages.getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        await(() -> PROMPT.equals(promptText()));
        // btn_left is the refuse button.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        assertTrue(home.isFinishing());
    }

    private static String promptText() {
        return promptText(ShadowDialog.getLatestDialog());
    }

    /**
     * A missing dialog or content view yields null, so PROMPT.equals just stays false while
     * polling.
     */
    private static String promptText(Dialog dialog) {
        TextView content = dialog == null ? null : dialog.findViewById(R.id.tv_prompt_dialog_content);
        return content == null ? null : content.getText().toString();
    }
}
