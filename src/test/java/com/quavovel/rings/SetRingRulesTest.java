/*
 * Checks, under Robolectric, the rules around the set-ring button and the messages shown when
 * setting a ring fails. Both tests act on shared singletons: UserManager holds the user and order
 * state that each step changes, HistoryDBManager's ring table is emptied before it is counted, and
 * WebJsAPI's one web view carries every request to the operator page. The helper answer() plays
 * that page: it runs the main looper so the request has been sent, then replies through the page's
 * "CL" JavaScript interface. Download results are awaited because they appear only after the
 * test's calls return.
 */
package com.quavovel.rings;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.quavovel.R;
import com.quavovel.data.api.WebJsAPI;
import com.quavovel.data.db.dao.RingEntityDao;
import com.quavovel.data.entity.RingEntity;
import com.quavovel.data.entity.OrderStateEntity;
import com.quavovel.data.entity.UserEntity;
import com.quavovel.dialog.AutoUpGradeDialog;
import com.quavovel.dialog.LoginDialog;
import com.quavovel.dialog.SetRingDialog;
import com.quavovel.manager.HistoryDBManager;
import com.quavovel.manager.RingManager;
import com.quavovel.manager.UserManager;
import com.quavovel.ui.Activity.CurrentRingActivity;
import com.quavovel.ui.Activity.DetailActivity;
import com.quavovel.ui.Activity.OpenBizActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.quavovel.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules under setting a ring (J12): the login and VIP gate of the set button, and what the user
 * is told when the page, the download or the system refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class SetRingRulesTest {
    /**
     * The application that every intent, shadow and system-service lookup in these tests goes
     * through.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void setButtonAsksForLoginThenForVip() {
        Intent intent = new Intent(app, DetailActivity.class).putExtra("pid", "2003").putExtra("title", "DJ 榜");
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // Setup returns before the list is filled, so the test polls until the RecyclerView exists
        // and has laid out at least one row; taking row 0 any earlier would give null.
        await(() -> detail.findViewById(R.id.rl_detail_list) != null
                && ((RecyclerView) detail.findViewById(R.id.rl_detail_list)).getChildCount() > 0);
        RecyclerView list = detail.findViewById(R.id.rl_detail_list);

        list.getChildAt(0).findViewById(R.id.iv_set_ring).performClick();
        // This test has set no user yet, so the first click is expected to open the login dialog,
        // not a ring dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);

        UserEntity user = new UserEntity();
        user.setUid("100002");
        user.setMobile("13300000001");
        UserManager.getInstance().setUserEntity(user);
        // An OrderStateEntity with nothing set carries no ring-VIP flag, so the next click comes
        // from a logged-in user who is not a VIP and is expected to get the upgrade dialog.
        UserManager.getInstance().setOrderStateEntity(new OrderStateEntity());
        list.getChildAt(0).findViewById(R.id.iv_set_ring).performClick();
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertTrue(upgrade instanceof AutoUpGradeDialog);
        // closed after the user became a ring VIP: the set dialog follows
        OrderStateEntity vip = new OrderStateEntity();
        // The VIP flag is set before the dialog's left button is clicked, so whatever runs on
        // closing already sees a VIP; in the other order the set dialog would not be expected.
        vip.setIsRingVip(1);
        UserManager.getInstance().setOrderStateEntity(vip);
        upgrade.findViewById(R.id.iv_left).performClick();
        // Work posted while the dialog closes runs only once the main looper is idled, so the
        // SetRingDialog check must come after this call.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SetRingDialog);

        // an opening still in progress offers to go on upgrading
        UserManager.getInstance().setOrderStateEntity(new OrderStateEntity());
        // With a non-VIP state and the opening flag on, the click is expected to show a prompt
        // instead of the upgrade dialog; its text is compared with its four leading spaces
        // included.
        UserManager.getInstance().setOpening(true);
        list.getChildAt(0).findViewById(R.id.iv_set_ring).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("    抱歉，尚未同步到您的会员状态？",
                ((TextView) prompt.findViewById(R.id.tv_prompt_dialog_content)).getText().toString());
        prompt.findViewById(R.id.btn_right).performClick();
        // The prompt's right button starts OpenBizActivity, and its "phone" extra must equal the
        // mobile set on the user above, 13300000001.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(OpenBizActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("13300000001", open.getStringExtra("phone"));
    }

    @Test
    public void refusalsAreToldAndLeaveTheRingtone() {
        UserEntity user = new UserEntity();
        user.setUid("100001");
        user.setMobile("13000000000");
        UserManager.getInstance().setUserEntity(user);
        // The call-ring page (ringType 1) serves only as the Activity that hosts the dialogs and
        // the downloads below.
        Activity page = Robolectric.buildActivity(CurrentRingActivity.class,
                new Intent(app, CurrentRingActivity.class).putExtra("ringType", 1)).setup().get();

        // the page refuses: its message, the progress dialog closes, and no history row is written
        RingEntityDao history = HistoryDBManager.getInstance().getDaoSession(false).getRingEntityDao();
        // Emptying the table first means the count of 0 below shows that the refused request wrote
        // no row.
        history.deleteAll();
        RingEntity ring = new RingEntity();
        ring.setRingid("600001");
        ring.setName("晴朗的早晨");
        new SetRingDialog(page, ring).show();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_set_ringtone).performClick();
        // Code 0 marks a refusal, and the msg text is expected as the toast word for word.
        answer("{\"name\":\"toDownRinging\",\"code\":0,\"msg\":\"该铃声暂不支持下载\"}");
        assertEquals("该铃声暂不支持下载", ShadowToast.getTextOfLatestToast());
        // The latest dialog here is the one opened by the set click, and the refusal is expected
        // to have closed it.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, history.count());

        // the download fails
        RingManager.getInstance().downloadRing(page, "600001", "晴朗的早晨", RingtoneManager.TYPE_RINGTONE);
        answer("{\"name\":\"toDownRinging\",\"code\":1,\"data\":{\"downUrl\":\"http://files.app.example/files/ring/none.mp3\"}}");
        // The failure toast appears only after the download attempt ends, so the test awaits it
        // instead of checking it at once.
        await(() -> "设置失败，待会儿再试试".equals(ShadowToast.getTextOfLatestToast()));

        // downloaded, but the user has not let the app write settings: the system page for that opens
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        RingManager.getInstance().downloadRing(page, "600001", "晴朗的早晨", RingtoneManager.TYPE_RINGTONE);
        answer("{\"name\":\"toDownRinging\",\"code\":1,\"data\":{\"downUrl\":\"http://files.app.example/files/ring/600001.mp3\"}}");
        // The settings page starts only after the download ends, so the test waits until an
        // activity start has been recorded and then checks its action.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // No default was written, so the system ringtone Uri is still null.
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
    }

    /** Plays the operator page: it answers the request sent to it. */
    private static void answer(String json) {
        // Idling first lets the queued javascript: request load, so the answer never comes before
        // the request. The interface is looked up under the name "CL" on the system WebView inside
        // the app's web view wrapper.
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = (WebView) WebJsAPI.getInstance().getWebView().getView();
        ((WebJsAPI.JsInterface) shadowOf(web).getJavascriptInterface("CL")).notifiyState(json);
    }
}
