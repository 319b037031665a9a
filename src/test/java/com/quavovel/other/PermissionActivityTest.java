/*
 * Drives PermissionActivity through Robolectric shadows. Contacts access is granted up front,
 * write-settings is denied through app ops, and overlay and battery exemptions start ungranted.
 * Each checkbox mirrors its grant: a granted box is checked and disabled, and clicking an
 * unchecked one opens its settings screen for a result. The test grants the remaining permissions
 * one at a time and replays pause to resume after each, as when the user comes back from settings.
 * The screen re-reads the grants then and finishes once all of them are granted.
 */
package com.quavovel.other;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.PowerManager;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;

import com.quavovel.R;
import com.quavovel.ui.Activity.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    @Test
    public void boxesShowWhatIsGrantedOpenSettingsAndCloseWhenAllAre() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // MODE_ERRORED makes write-settings count as not granted, so its box starts unchecked.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        Intent overlaySettings = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + app.getPackageName()));
        ResolveInfo settingsApp = new ResolveInfo();
        settingsApp.activityInfo = new ActivityInfo();
        settingsApp.activityInfo.packageName = "com.android.settings";
        settingsApp.activityInfo.name = "com.android.settings.OverlaySettings";
        // Registers a settings activity for the overlay action, so the intent the activity starts
        // resolves in the shadow package manager.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(overlaySettings, settingsApp);

        ActivityController<PermissionActivity> controller = Robolectric.buildActivity(PermissionActivity.class).setup();
        PermissionActivity activity = controller.get();
        CheckBox overlay = activity.findViewById(R.id.cb_ring_Show);
        CheckBox write = activity.findViewById(R.id.cb_ring_tong);
        CheckBox battery = activity.findViewById(R.id.cb_auto);
        CheckBox contacts = activity.findViewById(R.id.cb_ring_notification);
        // The three ungranted boxes start unchecked and clickable, while contacts, already
        // granted, is checked and locked.
        assertFalse(overlay.isChecked() || write.isChecked() || battery.isChecked());
        assertTrue(overlay.isEnabled() && write.isEnabled() && battery.isEnabled());
        assertTrue(contacts.isChecked() && !contacts.isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_lock_permission).getVisibility());

        overlay.performClick();
        // The settings screen is started for a result, so it is read from the for-result queue.
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, opened.intent.getAction());
        // The click only opens settings and does not tick the box, because the grant has not
        // changed.
        assertFalse(overlay.isChecked());   // not granted yet
        ShadowSettings.setCanDrawOverlays(true);
        // A full pause to resume cycle stands for returning from the settings screen, which is
        // when the grants are read again.
        controller.pause().stop().restart().start().resume();
        assertTrue(overlay.isChecked() && !overlay.isEnabled());
        // With write-settings and battery still missing, no other settings screen is opened on
        // return, and the activity stays open.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertFalse(activity.isFinishing());

        write.performClick();
        // The write-settings screen is opened with request code 222.
        assertEquals(222, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        controller.pause().stop().restart().start().resume();
        assertTrue(write.isChecked() && !write.isEnabled());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());   // the screen just left is not opened again
        assertFalse(activity.isFinishing());

        // The battery exemption is the last one missing, so the next resume finds everything
        // granted and the activity finishes.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        controller.pause().stop().restart().start().resume();
        assertTrue(activity.isFinishing());
    }
}
