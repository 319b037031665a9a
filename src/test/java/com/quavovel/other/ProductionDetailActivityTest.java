/*
 * Opens ProductionDetailActivity through its static startActivity with two TempPlateInfoEntity
 * productions and works on the page for the second. That page plays from a local file, while the
 * first plays from an address that cannot be fetched. The tests cover renaming through the edit
 * icon and loss of focus, saved through DBManager; setting the ring with every needed grant, which
 * stores the video path and turns its sound into an mp3 ringtone; and the same button without the
 * call settings, which opens PermissionActivity instead.
 */
package com.quavovel.other;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Environment;
import android.os.PowerManager;
import android.os.Process;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quavovel.R;
import com.quavovel.manager.FileManager;
import com.quavovel.rings.SetRingTest;
import com.quavovel.ui.Activity.PermissionActivity;
import com.quavovel.ui.Activity.ProductionDetailActivity;
import com.quavovel.util.SPUtils;
import com.ralveno.common.entity.TempPlateInfoEntity;
import com.ralveno.common.manager.DBManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import static com.quavovel.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProductionDetailActivityTest {
    private Application app;
    private File video;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Only the ring test creates this file; the rename test needs just its path.
        video = new File(app.getFilesDir(), "production_2.mp4");
    }

    /** Opens the screen on the second of two productions and returns its page. */
    private View openSecondPage() {
        ArrayList<TempPlateInfoEntity> list = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            TempPlateInfoEntity item = new TempPlateInfoEntity();
            item.setTemplateName("作品" + i);
            // Only the second production points at the local file.
            item.setPlayUrl(i == 2 ? video.getPath() : "http://files.app.example/files/none.mp4");
            item.setVideoUrl("https://vfile.media.example/v/" + i + ".mp4");
            list.add(item);
        }
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Index 1 selects the second production. The intent the caller started is then replayed to
        // build the activity.
        ProductionDetailActivity.startActivity(caller, list, 1);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        ProductionDetailActivity activity = Robolectric.buildActivity(ProductionDetailActivity.class, intent).setup().get();
        RecyclerView pages = activity.findViewById(R.id.rl_production);
        return pages.findViewHolderForAdapterPosition(1).itemView;
    }

    @Test
    public void renameIsShownAndSaved() {
        View page = openSecondPage();
        TextView title = page.findViewById(R.id.tv_video_title);
        assertEquals("作品2", title.getText().toString());

        EditText name = page.findViewById(R.id.et_update_name);
        // The first edit click with no new text, followed by loss of focus, hides the field and
        // leaves the title as it was.
        page.findViewById(R.id.iv_edit_icon).performClick();
        name.clearFocus();
        assertEquals(View.GONE, name.getVisibility());
        assertEquals("作品2", title.getText().toString());

        page.findViewById(R.id.iv_edit_icon).performClick();
        // A new name takes effect on loss of focus: the title changes, a toast confirms it, and
        // the first stored row holds the new name with its play path unchanged.
        name.setText("我的来电秀");
        name.clearFocus();
        assertEquals("我的来电秀", title.getText().toString());
        assertEquals("改成功", ShadowToast.getTextOfLatestToast());
        TempPlateInfoEntity saved = DBManager.getInstance().loadAll().get(0);
        assertEquals("我的来电秀", saved.getTemplateName());
        assertEquals(video.getPath(), saved.getPlayUrl());
    }

    @Test
    public void setRingTakesTheVideoSoundAsRingtone() throws Exception {
        // Needs ffmpeg on the PATH. It writes a one-second sine tone over a 32x32 colour clip to
        // the second production's file, and exit code 0 confirms the file was made.
        java.lang.Process ffmpeg = new ProcessBuilder("ffmpeg", "-y", "-nostdin", "-loglevel", "error", "-f", "lavfi", "-i", "sine=duration=1",
                "-f", "lavfi", "-i", "color=size=32x32:duration=1", "-shortest", video.getPath()).inheritIO().start();
        assertEquals(0, ffmpeg.waitFor());
        // Grants the runtime permissions, overlay, battery exemption and write-settings together,
        // so setting the ring goes ahead instead of opening PermissionActivity.
        shadowOf(app).grantPermissions(Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.ANSWER_PHONE_CALLS,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS);
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Registers SetRingTest's MediaStore provider, so the ringtone can be inserted into the
        // media store.
        Robolectric.setupContentProvider(SetRingTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
        View page = openSecondPage();

        page.findViewById(R.id.tv_set_ring).performClick();
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // video_ring_url is the same key TraceServiceImpl reads when a call rings.
        assertEquals(video.getPath(), SPUtils.getStringValue("video_ring_url"));
        // Key "1" is filled asynchronously with the name of the extracted sound file in the music
        // folder, so it is polled for.
        await(() -> !SPUtils.getStringValue("1").isEmpty());
        assertTrue(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE) != null);
        File sound = new File(FileManager.getInstance().getMusicPath() + SPUtils.getStringValue("1"));
        assertTrue(sound.getName().endsWith(".mp3"));
        // More than 1000 bytes shows that real audio was written, not an empty file.
        assertTrue(sound.length() > 1000);

        RecyclerView pages = (RecyclerView) page.getParent();   // a video that cannot be fetched says so
        pages.scrollToPosition(0);
        // Idling the main looper lays out the first page after the scroll, so its view holder
        // exists.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_set_ring).performClick();
        // The failure toast follows an asynchronous download attempt, so it is polled for.
        await(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void setRingWithoutTheCallSettingsOpensThePermissionScreen() {
        // Only the runtime permissions are granted, so overlay, write-settings and battery are
        // missing.
        shadowOf(app).grantPermissions(Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.ANSWER_PHONE_CALLS,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS);
        View page = openSecondPage();

        page.findViewById(R.id.tv_set_ring).performClick();
        assertEquals(PermissionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // An empty value shows that the ring was not set.
        assertEquals("", SPUtils.getStringValue("video_ring_url"));
    }
}
