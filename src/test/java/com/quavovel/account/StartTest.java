/*
 * Checks what happens as the app starts. A saved phone is logged in silently, the phone patterns
 * come from the server, and the VIP state is asked of the operator page. A first run shows the
 * agreement dialog with its policy link, and asking for a user entity without a session brings up
 * the reconnect prompt. Each test starts activities with Robolectric and reads the results back
 * from UserManager, SPUtils and PhoneNumberCheck.
 */
package com.quavovel.account;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.quavovel.R;
import com.quavovel.TestSupport;
import com.quavovel.dialog.ProtocolDialog;
import com.quavovel.manager.UserManager;
import com.quavovel.ui.Activity.HomeActivity;
import com.quavovel.ui.Activity.LoginActivity;
import com.quavovel.ui.Activity.ProtocolActivity;
import com.quavovel.ui.Activity.SettingActivity;
import com.quavovel.util.PhoneNumberCheck;
import com.quavovel.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.quavovel.TestSupport.await;
import static com.quavovel.account.AccountSupport.awaitPageCall;
import static com.quavovel.account.AccountSupport.dialogWith;
import static com.quavovel.account.AccountSupport.pageAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: silent login, the first-run agreement and the reconnect prompt. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startLogsInTheSavedPhoneLoadsPhonePatternsAndAsksTheVipState() {
        AccountSupport.home("13300000001");
        // The silent login stores the server's uid both in UserManager and in SPUtils under uid.
        assertEquals("100002", UserManager.getInstance().getUserEntity(false).getUid());
        assertEquals("100002", SPUtils.getStringValue("uid"));
        // 197 is China Mobile in the built-in patterns only; the server's patterns know no 197
        await(() -> PhoneNumberCheck.getInstance().getPhoneType("19700000000") == PhoneNumberCheck.TYPE_UNKNOWN);

        // Advancing the main looper two seconds lets start-up work queued on it run, including the
        // VIP query awaited next.
        AccountSupport.idle(Duration.ofSeconds(2));
        awaitPageCall("toGetRingingState('13300000001')");
        // Code 1 sets the ring VIP flag.
        pageAnswers("{\"code\":1}");
        assertTrue(UserManager.getInstance().isRingVIP());
    }

    @Test
    public void firstRunAsksForTheAgreementOnceAndLinksThePolicyPage() {
        // With no agreement saved, starting home shows a ProtocolDialog.
        Robolectric.buildActivity(HomeActivity.class).setup();
        Dialog dialog = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof ProtocolDialog).findFirst().get();
        assertTrue(dialog.isShowing());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The policy link on LoginActivity opens ProtocolActivity, whose web view loads the
        // privacy page from the test server.
        login.findViewById(R.id.tv_protocol_context).performClick();
        ProtocolActivity page = AccountSupport.open(ProtocolActivity.class);
        assertEquals("来电铃声隐私协议", ((TextView) page.findViewById(R.id.tv_title_text)).getText().toString());
        WebView web = page.findViewById(R.id.wv_protocol);
        assertEquals(TestSupport.SERVER + "/app/PrivacyPolicy.html", shadowOf(web).getLastLoadedUrl());

        // Agreeing dismisses the dialog and saves agreement as true. A second start of home
        // therefore adds no ProtocolDialog, and the count of shown ones stays at 1.
        dialog.findViewById(R.id.tv_protocol_agree).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(SPUtils.getBooleanValue("agreement"));
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProtocolDialog).count());
    }

    @Test
    public void withoutASessionTheAppOffersToReconnect() {
        // A screen is shown for the dialog to attach to, and a phone is saved without making a
        // session.
        Robolectric.buildActivity(SettingActivity.class).setup();
        SPUtils.putPhone("13300000001");

        // Asking for the user entity with true and no session brings up the reconnect dialog. Its
        // right button logs the saved phone in again, after which a user entity with the server's
        // uid exists.
        UserManager.getInstance().getUserEntity(true);
        dialogWith("已从个人中心断开，是否重新连接").findViewById(R.id.btn_right).performClick();
        await(() -> UserManager.getInstance().getUserEntity(false) != null);
        assertEquals("100002", UserManager.getInstance().getUserEntity(false).getUid());
    }
}
