/*
 * Starts TraceServiceImpl and feeds it call states through the shadow TelephonyManager, then
 * checks which views it adds to the shadow window manager. A saved video path under video_ring_url
 * and a faked contacts cursor let the overlay show the caller's name and number while the phone
 * rings. Steps cover a repeated ringing event, closing with the hang-up button, unknown and blank
 * numbers, no chosen video, and stopService. SPUtils values, the cursor position and the static
 * stop flag carry from step to step, so the order of the steps matters.
 */
package com.quavovel.other;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.MatrixCursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.quavovel.R;
import com.quavovel.service.TraceServiceImpl;
import com.quavovel.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TraceServiceImplTest {

    @Test
    public void incomingCallShowsCallVideoUntilHungUpOrEnded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File video = new File(app.getFilesDir(), "video_ring.mp4");
        // createNewFile returning true confirms that the file did not already exist.
        assertTrue(video.createNewFile());
        SPUtils.putStringValue("video_ring_url", video.getPath());
        MatrixCursor contacts = new MatrixCursor(new String[]{Phone.NUMBER, Phone.DISPLAY_NAME});
        // The contact is stored with spaces, yet it is matched to the ringing number 13800138000.
        contacts.addRow(new Object[]{"138 0013 8000", "王小明"});
        // The wrapper forwards only the four calls the lookup uses, and its close() does nothing.
        // The MatrixCursor therefore keeps its position from one query to the next.
        shadowOf(app.getContentResolver()).setCursor(Phone.CONTENT_URI, new BaseCursor() {
            public boolean moveToNext() { return contacts.moveToNext(); }
            public int getColumnIndex(String name) { return contacts.getColumnIndex(name); }
            public String getString(int column) { return contacts.getString(column); }
            public void close() { }
        });
        ServiceController<TraceServiceImpl> service = Robolectric.buildService(TraceServiceImpl.class, new Intent(app, TraceServiceImpl.class)).create().startCommand(0, 1);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf((WindowManager) app.getSystemService(Context.WINDOW_SERVICE));

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "13800138000");
        // A second ringing event for the same call does not add a second overlay.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "13800138000");
        List<View> shown = windows.getViews();
        assertEquals(1, shown.size());
        View overlay = shown.get(0);
        assertEquals("王小明", ((TextView) overlay.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("13800138000", ((TextView) overlay.findViewById(R.id.tv_number)).getText().toString());

        // The hang-up button removes the overlay while the call is still ringing.
        overlay.findViewById(R.id.iv_off).performClick();
        assertTrue(windows.getViews().isEmpty());

        // Going idle between calls lets the next ringing event show an overlay again.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "02166668888");
        // A number with no matching contact shows the fallback name.
        assertEquals("未知", ((TextView) windows.getViews().get(0).findViewById(R.id.tv_name)).getText().toString());
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        // a hidden caller's blank number matches no contact
        contacts.moveToPosition(-1);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, " ");
        assertEquals("未知", ((TextView) windows.getViews().get(0).findViewById(R.id.tv_name)).getText().toString());
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        // Going idle removes the overlay.
        assertTrue(windows.getViews().isEmpty());

        // no call video chosen: nothing shows, and the call ends quietly
        SPUtils.putStringValue("video_ring_url", "");
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "13800138000");
        assertTrue(windows.getViews().isEmpty());
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);

        // started again, then asked to stop: no call video shows any more
        SPUtils.putStringValue("video_ring_url", video.getPath());
        // A second start, a stop request and a third start, so that the stop applies to a service
        // that was started again.
        service.startCommand(0, 2);
        TraceServiceImpl.stopService();
        service.startCommand(0, 3);
        // The flag is static and would outlive this test, so it is cleared here. The ringing below
        // still shows nothing, which proves the stop took effect.
        TraceServiceImpl.sShouldStopService = false;
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "13800138000");
        assertTrue(windows.getViews().isEmpty());
    }
}
