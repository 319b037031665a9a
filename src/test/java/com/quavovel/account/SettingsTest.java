/*
 * Exercises the settings screens: the about and privacy pages, logging off from the 我的 tab, and
 * unsubscribing from the VIP service through HelpActivity and UnsubscribeActivity. A session for a
 * saved phone is set up with AccountSupport.home or session. After each tap, AccountSupport.open
 * builds the activity from the intent that tap started. The operator page is played with
 * awaitPageCall and pageAnswers: toGetRingingState decides whether unsubscribing is offered, and
 * toCancelRinging carries it out after the SMS code is confirmed.
 */
package com.quavovel.account;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quavovel.R;
import com.quavovel.TestSupport;
import com.quavovel.manager.UserManager;
import com.quavovel.ui.Activity.AboutActivity;
import com.quavovel.ui.Activity.HelpActivity;
import com.quavovel.ui.Activity.HomeActivity;
import com.quavovel.ui.Activity.LoginActivity;
import com.quavovel.ui.Activity.PrivateActivity;
import com.quavovel.ui.Activity.SettingActivity;
import com.quavovel.ui.Activity.UnsubscribeActivity;
import com.quavovel.util.SPUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.quavovel.TestSupport.await;
import static com.quavovel.TestSupport.stub;
import static com.quavovel.TestSupport.texts;
import static com.quavovel.account.AccountSupport.awaitPageCall;
import static com.quavovel.account.AccountSupport.click;
import static com.quavovel.account.AccountSupport.dialogWith;
import static com.quavovel.account.AccountSupport.open;
import static com.quavovel.account.AccountSupport.pageAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Settings: about, privacy, log off, and unsubscribing through help. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Asks for an unsubscribe code and returns the one the stub issued. */
    private static String issuedCode(UnsubscribeActivity screen, String phone) throws Exception {
        // Waiting for the button to disable puts the stub query after the code request; asking
        // earlier would race it.
        screen.findViewById(R.id.tv_get_text_vcode).performClick();
        await(() -> !screen.findViewById(R.id.tv_get_text_vcode).isEnabled());
        return new JSONObject(stub("/stub/vcode?phone=" + phone)).getString("vcode");
    }

    /**
     * Types the code and taps confirm without waiting. Callers check the outcome themselves, by
     * toast or by dialog.
     */
    private static void confirm(UnsubscribeActivity screen, String code) {
        ((EditText) screen.findViewById(R.id.et_textvcode_input)).setText(code);
        screen.findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void aboutShowsTheVersionAndPrivacyThePolicy() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Each tap on SettingActivity queues an intent, and open builds the matching screen from
        // it.
        settings.findViewById(R.id.rl_about).performClick();
        TextView version = open(AboutActivity.class).findViewById(R.id.tv_current_version);
        assertEquals("V1.0", version.getText().toString());

        settings.findViewById(R.id.rl_private).performClick();
        PrivateActivity policy = open(PrivateActivity.class);
        List<String> shown = texts(policy.getWindow().getDecorView());
        assertTrue(shown.contains("来电铃声隐私协议"));
        // The policy body is compared with the string resource itself, so its long text is not
        // copied into the test.
        assertTrue(shown.contains(policy.getString(R.string.private_content)));
    }

    @Test
    public void logOffForgetsThePhoneAndLogsInAsTheDevice() throws Exception {
        // Log off is reached as a user reaches it: the 我的 tab of a home screen with a saved phone,
        // then its settings entry.
        ActivityController<HomeActivity> home = AccountSupport.home("13300000001");
        View mine = AccountSupport.mine(home.get());
        mine.findViewById(R.id.rl_setting).performClick();
        SettingActivity settings = open(SettingActivity.class);

        settings.findViewById(R.id.tv_log_off).performClick();
        // The confirm dialog is found by its question and its 退出 button is tapped; the settings
        // screen then finishes.
        click(dialogWith("确定要退出登录吗？"), "退出");
        await(settings::isFinishing);
        // After log off the saved phone is empty and nobody is logged in, yet a usable user
        // exists. The app has logged in as the device, and the stub's user list now holds the
        // device's id.
        assertEquals("", SPUtils.getPhone(""));
        assertFalse(UserManager.getInstance().isLogin());
        assertTrue(UserManager.getInstance().isAvaliableUser(false));
        assertTrue(stub("/stub/users").contains("1123121dsadafasdaf"));

        // Pausing and resuming home refreshes the 我的 tab, which now shows the logged-out view. Its
        // login link starts LoginActivity.
        home.pause().resume();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_unlogin_view).getVisibility());
        mine.findViewById(R.id.tv_to_login).performClick();
        // started throws if no LoginActivity intent was queued, so the call alone serves as the
        // assertion.
        AccountSupport.started(LoginActivity.class);
    }

    @Test
    public void aVipUnsubscribesWithTheSmsCodeThroughTheOperatorPage() throws Exception {
        String phone = "13800000017";
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // session logs this phone in on the screen shown now, so SettingActivity is built first.
        AccountSupport.session(phone);
        settings.findViewById(R.id.rl_help).performClick();
        HelpActivity help = open(HelpActivity.class);
        help.findViewById(R.id.tv_unsubscribe).performClick();
        // Tapping unsubscribe first asks the page for the VIP state. Code 1 means a VIP, so the
        // confirm dialog appears.
        awaitPageCall("toGetRingingState('" + phone + "')");
        pageAnswers("{\"code\":1}");
        click(dialogWith(help.getString(R.string.unsubscribe_ask_content)), "确定退订");

        UnsubscribeActivity unsubscribe = open(UnsubscribeActivity.class);
        // The unsubscribe screen that help starts shows the session's phone.
        assertEquals(phone, ((TextView) unsubscribe.findViewById(R.id.et_phone_input)).getText().toString());
        confirm(unsubscribe, issuedCode(unsubscribe, phone));
        // The cancel call passes the user entity's mobiletxt, not the plain phone, so the expected
        // call is built from it.
        String mobiletxt = UserManager.getInstance().getUserEntity(false).getMobiletxt();
        awaitPageCall("toCancelRinging('" + mobiletxt + "')");
        pageAnswers("{\"code\":1}");
        // A code 1 answer from the page leads to the 退订成功 dialog and sets the order state to 4.
        dialogWith("退订成功");
        assertEquals(4, UserManager.getInstance().getOrderStateEntity().getOrderstate());
    }

    @Test
    public void unsubscribeMessages() throws Exception {
        Robolectric.buildActivity(SettingActivity.class).setup();
        AccountSupport.session("13300000001");   // China Telecom: the API unsubscribes; this user never subscribed
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        help.findViewById(R.id.tv_unsubscribe).performClick();
        awaitPageCall("toGetRingingState('13300000001')");
        // Code 0 means not a VIP, so help shows the no-need dialog instead of the confirm.
        pageAnswers("{\"code\":0}");
        dialogWith("您还不是会员，无需退订");

        // The screen is built directly, with the phone in the type extra.
        Intent intent = new Intent().putExtra("type", "13300000001");
        UnsubscribeActivity unsubscribe = Robolectric.buildActivity(UnsubscribeActivity.class, intent).setup().get();
        unsubscribe.findViewById(R.id.btn_confirm).performClick();
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        // Appending 9 gives a code one digit longer than the issued one, so the check fails with
        // 验证码错误.
        confirm(unsubscribe, issuedCode(unsubscribe, "13300000001") + "9");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        // a new screen, as a second tap within 500 ms is dropped
        unsubscribe = Robolectric.buildActivity(UnsubscribeActivity.class, intent).setup().get();
        // The right code gets past the check. The unsubscribe request that follows fails, and its
        // toast comes after that request, so it is awaited.
        confirm(unsubscribe, issuedCode(unsubscribe, "13300000001"));
        await(() -> "退订失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
