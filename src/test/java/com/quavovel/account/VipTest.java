/*
 * Tests the 我的 tab and the VIP purchase for a user with a saved phone. Each test starts home
 * through AccountSupport.home, opens the tab with AccountSupport.mine, and plays the operator
 * page. toGetRingingState is answered with code 0 for a non-VIP and code 1 for a VIP, and
 * toPayRinging with code 2 and a redirect to payment. The upgrade test follows the chain from the
 * tab's upgrade button through AutoUpGradeDialog and OpenBizActivity to the return from payment.
 * The last test checks what happens when the page gives no answer.
 */
package com.quavovel.account;

import android.content.Intent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.widget.TextView;

import com.quavovel.R;
import com.quavovel.TestSupport;
import com.quavovel.data.api.WebJsAPI;
import com.quavovel.dialog.AutoUpGradeDialog;
import com.quavovel.manager.UserManager;
import com.quavovel.ui.Activity.CurrentRingActivity;
import com.quavovel.ui.Activity.OpenBizActivity;
import com.quavovel.ui.Activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.quavovel.TestSupport.await;
import static com.quavovel.TestSupport.stub;
import static com.quavovel.account.AccountSupport.awaitPageCall;
import static com.quavovel.account.AccountSupport.pageAnswers;
import static com.quavovel.account.AccountSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 我的 tab and opening the VIP service through the operator page. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {

    @Test
    public void mineShowsThePhoneRefreshesTheVipStateAndOpensItsPages() {
        // A saved phone makes the tab show that phone, and the upgrade button stays visible until
        // the VIP state says otherwise.
        View mine = AccountSupport.mine(AccountSupport.home("13800000015").get());
        assertEquals("13800000015", ((TextView) mine.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_upgrade).getVisibility());

        awaitPageCall("toGetRingingState('13800000015')");
        // An answer with a name and no code does not settle the pending request; only the later
        // code 1 does.
        pageAnswers("{\"name\":\"init\"}");
        // one of the page's own calls fails meanwhile; the answer still comes
        shadowOf(WebJsAPI.getInstance().getWebView().getView()).getWebChromeClient().onConsoleMessage(
                new ConsoleMessage("XMLHttpRequest cannot load https://m.service.example/", "", 1, ConsoleMessage.MessageLevel.ERROR));
        pageAnswers("{\"code\":1}");
        await(() -> mine.findViewById(R.id.vip_icon).isSelected());
        pageAnswers("{\"code\":1}");   // a repeated answer, with no request pending
        // The stray answer changes nothing, so the upgrade button stays hidden.
        assertEquals(View.GONE, mine.findViewById(R.id.tv_upgrade).getVisibility());

        // Each row pairs a ring entry's view id with the ringType extra its CurrentRingActivity
        // must receive: 1, 2 and 4.
        int[][] rings = {{R.id.rl_ring_tong, 1}, {R.id.rl_sms, 2}, {R.id.rl_alarm, 4}};
        for (int[] ring : rings) {
            mine.findViewById(ring[0]).performClick();
            // started passes over other queued intents, so each tap is checked against its own
            // CurrentRingActivity intent.
            assertEquals(ring[1], started(CurrentRingActivity.class).getIntExtra("ringType", 0));
        }
        mine.findViewById(R.id.rl_setting).performClick();
        started(SettingActivity.class);
    }

    @Test
    public void upgradePaysThroughTheOperatorPageAndAsksOnReturn() throws Exception {
        String phone = "13800000014";
        View mine = AccountSupport.mine(AccountSupport.home(phone).get());
        awaitPageCall("toGetRingingState('" + phone + "')");
        pageAnswers("{\"code\":0}");
        mine.findViewById(R.id.tv_upgrade).performClick();
        AutoUpGradeDialog upgrade = (AutoUpGradeDialog) ShadowDialog.getLatestDialog();
        // Events registers after the dialog shows but before openView is tapped, so the OpenEvent
        // posted at the end of the flow is caught.
        AccountSupport.Events events = new AccountSupport.Events();
        upgrade.findViewById(R.id.openView).performClick();
        Intent open = started(OpenBizActivity.class);
        assertEquals(phone, open.getStringExtra("phone"));
        // The screen is built from the very intent the tap started, so it gets the phone checked
        // above.
        ActivityController<OpenBizActivity> biz = Robolectric.buildActivity(OpenBizActivity.class, open).setup();

        // OpenBiz checks the VIP state first. Code 0 makes it ask the page to pay, with mobiletxt
        // and an empty second argument.
        awaitPageCall("toGetRingingState('" + phone + "')");
        pageAnswers("{\"code\":0}");
        String mobiletxt = UserManager.getInstance().getUserEntity(false).getMobiletxt();
        awaitPageCall("toPayRinging('" + mobiletxt + "','')");
        // Code 2, with a redirect URL and a transaction id, puts payment under way. The app then
        // reports the charge, which shows up in the stub's reports for this business id.
        pageAnswers("{\"code\":2,\"redirectUrl\":\"https://pay.example/order\",\"transactionId\":\"T1\"}");
        await(() -> stub("/stub/reports?biz_id=miguRingMonthAndPayChargeCallback").contains(phone));

        biz.pause().stop().restart().start().resume();   // back from the payment app
        // On return the app asks whether payment is done. Tapping 已完成 finishes OpenBiz and
        // rechecks the VIP state. A code 1 answer then posts an OpenEvent with result 1, shows the
        // welcome toast, closes the upgrade dialog and selects the VIP icon.
        AccountSupport.click(AccountSupport.dialogWith("是否已经完成支付？"), "已完成");
        assertTrue(biz.get().isFinishing());
        awaitPageCall("toGetRingingState('" + phone + "')");
        pageAnswers("{\"code\":1}");
        await(() -> events.last != null);
        assertEquals(1, events.last.getOperateResult());
        assertEquals("欢迎加入VIP大家庭", ShadowToast.getTextOfLatestToast());
        assertFalse(upgrade.isShowing());
        assertTrue(mine.findViewById(R.id.vip_icon).isSelected());
    }

    @Test
    public void anUnansweredPageRequestTimesOutButThePaymentWaits() {
        // session needs a screen on show; OpenBiz is then built directly with pageType 0.
        Robolectric.buildActivity(SettingActivity.class).setup();
        AccountSupport.session("13800000016");
        OpenBizActivity biz = Robolectric.buildActivity(OpenBizActivity.class,
                new Intent().putExtra("phone", "13800000016").putExtra("pageType", 0)).setup().get();
        awaitPageCall("toGetRingingState('13800000016')");

        AccountSupport.idle(Duration.ofSeconds(5));   // no answer: code 0, not a VIP, so it asks to pay
        String mobiletxt = UserManager.getInstance().getUserEntity(false).getMobiletxt();
        awaitPageCall("toPayRinging('" + mobiletxt + "','')");
        // After a further 30 seconds with no answer, the pay call is still the last one loaded and
        // the screen stays open: unlike the state query, the pay request does not time out.
        AccountSupport.idle(Duration.ofSeconds(30));
        awaitPageCall("toPayRinging('" + mobiletxt + "','')");
        assertFalse(biz.isFinishing());
    }
}
