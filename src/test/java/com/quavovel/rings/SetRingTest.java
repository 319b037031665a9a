/*
 * Takes a call ring and an SMS ring from the set button, through the operator page's answer, to
 * the system default, and checks how CurrentRingActivity lists, deletes and re-shows rings. Each
 * test registers MediaStoreProvider in place of the media store, so storing the downloaded file
 * yields a Uri without a real store, and it empties or fills HistoryDBManager's ring table first.
 * The operator page is played by calling notifiyState on the "CL" interface of WebJsAPI's system
 * WebView, after the main looper has run the javascript: request. Results that depend on the
 * download are awaited, not asserted at once.
 */
package com.quavovel.rings;

import android.app.Application;
import android.content.ContentProvider;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.quavovel.R;
import com.quavovel.data.api.WebJsAPI;
import com.quavovel.data.db.dao.RingEntityDao;
import com.quavovel.data.entity.OrderStateEntity;
import com.quavovel.data.entity.RingEntity;
import com.quavovel.data.entity.UserEntity;
import com.quavovel.event.RxBus;
import com.quavovel.manager.HistoryDBManager;
import com.quavovel.manager.UserManager;
import com.quavovel.ui.Activity.CurrentRingActivity;
import com.quavovel.ui.Activity.DetailActivity;
import com.quavovel.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.quavovel.TestSupport.await;
import static com.quavovel.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Setting a ring from a list (J12) and the call-ring page that lists it (J16).
 */
@RunWith(RobolectricTestRunner.class)
public class SetRingTest {

    @Test
    public void setCallRingBecomesDefaultIsListedAndDeleted() {
        Application app = RuntimeEnvironment.getApplication();
        // the system's media store
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // Emptying the history means the single row counted later is the one this test's set
        // produced.
        HistoryDBManager.getInstance().getDaoSession(false).getRingEntityDao().deleteAll();
        // a logged-in ring VIP, set by test code
        UserEntity user = new UserEntity();
        user.setUid("100001");
        user.setMobile("13000000000");
        UserManager.getInstance().setUserEntity(user);
        OrderStateEntity order = new OrderStateEntity();
        order.setIsRingVip(1);
        // Flag 1 makes the user a ring VIP, so the set button is expected to skip the login and
        // upgrade dialogs.
        UserManager.getInstance().setOrderStateEntity(order);

        Intent intent = new Intent(app, DetailActivity.class).putExtra("pid", "2003").putExtra("title", "DJ 榜");
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // The list is filled after setup returns, so the test polls until row 0 exists.
        await(() -> detail.findViewById(R.id.rl_detail_list) != null
                && ((RecyclerView) detail.findViewById(R.id.rl_detail_list)).getChildCount() > 0);
        RecyclerView list = detail.findViewById(R.id.rl_detail_list);
        assertTrue(texts(list.getChildAt(0)).contains("来电 DJ 版"));
        list.getChildAt(0).findViewById(R.id.iv_set_ring).performClick();
        // Clicking tv_set_ringtone in the set dialog picks the call ring and sends the request to
        // the operator page.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_set_ringtone).performClick();

        // the operator page answers toDownRinging with the download URL
        WebView web = (WebView) WebJsAPI.getInstance().getWebView().getView();
        // Idling runs the posted load, so getLastLoadedUrl now holds the javascript: call, which
        // ends with the quoted id of the first row, as in ...'600023').
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:toDownRinging("));
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("'600023')"));
        ((WebJsAPI.JsInterface) shadowOf(web).getJavascriptInterface("CL"))
                .notifiyState("{\"name\":\"toDownRinging\",\"code\":1,"
                        + "\"data\":{\"downUrl\":\"http://files.app.example/files/ring/600023.mp3\"}}");
        // The default ringtone is written only after the download and the media-store insert
        // finish, so the test waits for a non-null Uri.
        await(() -> RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE) != null);

        Intent page = new Intent(app, CurrentRingActivity.class).putExtra("ringType", 1);
        // The controller is kept so that this page can be destroyed at the end while the reopened
        // one stays alive.
        ActivityController<CurrentRingActivity> ringPageController = Robolectric.buildActivity(CurrentRingActivity.class, page).setup();
        CurrentRingActivity ringPage = ringPageController.get();
        // The current call ring is shown as the ring's name with ".mp3" added.
        assertTrue(texts(ringPage.getWindow().getDecorView()).contains("来电 DJ 版.mp3"));
        RecyclerView history = ringPage.findViewById(R.id.rl_history_list);
        // History rows are bound on the main looper, so it is idled before the rows are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, history.getChildCount());
        assertTrue(texts(history.getChildAt(0)).contains("来电 DJ 版"));

        history.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        // The row is deleted only after the confirm dialog's right button is clicked and the
        // looper is idled.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, history.getChildCount());
        CurrentRingActivity reopened = Robolectric.buildActivity(CurrentRingActivity.class, page).setup().get();
        // A fresh page that reads the emptied history shows the no-result view.
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.ll_no_result).getVisibility());

        // a closed page no longer follows the events
        ringPageController.pause().stop().destroy();
        // The value is stored under "1". After the event, the live reopened page is expected to
        // show it, while the destroyed page must keep its old text, which holds only if destroying
        // it stops it following RxBus.
        SPUtils.putStringValue("1", "另一首.mp3");
        RxBus.getInstance().send(new CurrentRingActivity());
        assertEquals("另一首.mp3", ((TextView) reopened.findViewById(R.id.tv_current_ring)).getText().toString());
        assertEquals("来电 DJ 版.mp3", ((TextView) ringPage.findViewById(R.id.tv_current_ring)).getText().toString());
    }

    @Test
    public void reappliedSmsRingBecomesCurrentOnTheOpenPage() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        UserEntity user = new UserEntity();
        user.setUid("100001");
        user.setMobile("13000000000");
        UserManager.getInstance().setUserEntity(user);
        RingEntity ring = new RingEntity();
        ring.setRingid("600022");
        ring.setSpringid("600022");
        ring.setName("短信提示音");
        ring.setIsSms(1);
        RingEntityDao dao = HistoryDBManager.getInstance().getDaoSession(false).getRingEntityDao();
        dao.deleteAll();
        // The row is stored as an SMS ring with ringid and springid both 600022, so the request
        // below ends with '600022' whichever id is sent.
        dao.insert(ring);

        Intent intent = new Intent(app, CurrentRingActivity.class).putExtra("ringType", 2);
        CurrentRingActivity page = Robolectric.buildActivity(CurrentRingActivity.class, intent).setup().get();
        TextView current = page.findViewById(R.id.tv_current_ring);
        // This test has not yet set an SMS ring, so the page shows its placeholder text.
        assertEquals("未知", current.getText().toString());
        RecyclerView history = page.findViewById(R.id.rl_history_list);
        shadowOf(Looper.getMainLooper()).idle();
        history.getChildAt(0).findViewById(R.id.iv_set_ring).performClick();
        // Setting a ring from the history asks for confirmation first, and only the right button
        // sends the request.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定更换该首铃声?",
                ((TextView) confirm.findViewById(R.id.tv_prompt_dialog_content)).getText().toString());
        confirm.findViewById(R.id.btn_right).performClick();

        WebView web = (WebView) WebJsAPI.getInstance().getWebView().getView();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("'600022')"));
        ((WebJsAPI.JsInterface) shadowOf(web).getJavascriptInterface("CL"))
                .notifiyState("{\"name\":\"toDownRinging\",\"code\":1,"
                        + "\"data\":{\"downUrl\":\"http://files.app.example/files/ring/600022.mp3\"}}");
        // The current text changes only after the download, and it becomes the ring name plus
        // ".mp3".
        await(() -> "短信提示音.mp3".equals(current.getText().toString()));
        // An SMS ring is expected to set the notification default, not the ringtone one.
        assertTrue(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_NOTIFICATION) != null);
    }

    /** The system's media store for a new file: no earlier row for it, and the inserted row's Uri. */
    public static class MediaStoreProvider extends ContentProvider {
        private int rows;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // An empty cursor with only an _ID column, so every lookup reports that the file has
            // no row yet.
            return new MatrixCursor(new String[]{MediaStore.MediaColumns._ID});
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return Uri.withAppendedPath(uri, String.valueOf(++rows));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Nothing is stored, so delete and update both report 0 rows changed.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
