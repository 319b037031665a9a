/*
 * Drives the SMS-code login of LoginActivity and LoginDialog, with a stub server that issues codes
 * and records users, and with the operator page played by AccountSupport. Each login taps
 * get-code, ticks the protocol box, then enterIssuedCode reads the issued code back from the stub
 * and confirms. The VIP check after login is answered with pageAnswers once awaitPageCall has seen
 * toGetRingingState for the phone: code 0 leads to the upgrade dialog, code 1 to a VIP login that
 * closes the dialog. inputMessages checks the toast shown by each local or server-side check.
 */
package com.quavovel.account;

import android.widget.EditText;
import android.widget.TextView;

import com.quavovel.R;
import com.quavovel.TestSupport;
import com.quavovel.dialog.AutoUpGradeDialog;
import com.quavovel.dialog.LoginDialog;
import com.quavovel.manager.UserManager;
import com.quavovel.ui.Activity.LoginActivity;
import com.quavovel.util.SPUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.quavovel.TestSupport.await;
import static com.quavovel.TestSupport.stub;
import static com.quavovel.account.AccountSupport.awaitPageCall;
import static com.quavovel.account.AccountSupport.pageAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Login by phone and SMS code: LoginActivity and LoginDialog. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** Asks the stub for the code it issued, types it and taps confirm. */
    private static void enterIssuedCode(android.view.View root, String phone) throws Exception {
        // Get-code disables itself once its request is under way, so waiting for that puts the
        // stub query after the code request.
        await(() -> !root.findViewById(R.id.tv_get_text_vcode).isEnabled());
        // The stub answers with JSON whose vcode field is the code it issued for this phone, so
        // the test types the real code rather than a fixed one.
        String code = new JSONObject(stub("/stub/vcode?phone=" + phone)).getString("vcode");
        ((EditText) root.findViewById(R.id.et_textvcode_input)).setText(code);
        root.findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void phoneAndCodeLogInThenANonVipIsOfferedTheUpgrade() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String phone = "13800000013";
        ((EditText) login.findViewById(R.id.et_phone_input)).setText(phone);
        TextView getCode = login.findViewById(R.id.tv_get_text_vcode);
        // The countdown runs on the main looper, so idling it one second moves the label to -59s
        // (60 less 1). A further 60 seconds ends the countdown, re-enables the button and restores
        // 获取验证码.
        getCode.performClick();
        await(() -> !getCode.isEnabled());
        AccountSupport.idle(Duration.ofSeconds(1));
        assertEquals("-59s", getCode.getText().toString());
        AccountSupport.idle(Duration.ofSeconds(60));
        assertTrue(getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());

        // Get-code works again after the countdown. The protocol box must be ticked before
        // confirm, or the privacy toast is shown instead (see inputMessages).
        getCode.performClick();
        login.findViewById(R.id.cb_protocol).performClick();
        enterIssuedCode(login.getWindow().getDecorView(), phone);
        // Login is checked three ways: UserManager state, the phone saved in SPUtils, and the
        // stub's user list.
        await(() -> UserManager.getInstance().isLogin());
        assertEquals(phone, SPUtils.getPhone(""));
        assertTrue(stub("/stub/users").contains(phone));

        // After login the app asks the operator page for the phone's VIP state. Code 0 marks a
        // non-VIP, which is what makes the upgrade dialog the latest dialog.
        awaitPageCall("toGetRingingState('" + phone + "')");
        pageAnswers("{\"code\":0}");
        AutoUpGradeDialog upgrade = (AutoUpGradeDialog) ShadowDialog.getLatestDialog();
        assertTrue(upgrade.isShowing());
        // Tapping iv_left dismisses the offer. The looper is idled so queued work runs before
        // LoginActivity is checked to be finishing.
        upgrade.findViewById(R.id.iv_left).performClick();
        AccountSupport.idle(Duration.ZERO);
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginDialogLogsInAVipAndClosesWithTheResult() throws Exception {
        LoginActivity host = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Events registers on the default EventBus before the login, so the OpenEvent posted on
        // success is caught.
        AccountSupport.Events events = new AccountSupport.Events();
        LoginDialog dialog = new LoginDialog(host, 0);
        // A one-element array lets the lambda record that the result listener was called.
        boolean[] told = {false};
        dialog.setOnReciveResultListener(() -> told[0] = true);
        dialog.show();
        ((EditText) dialog.findViewById(R.id.et_phone_input)).setText("13000000000");
        dialog.findViewById(R.id.tv_get_text_vcode).performClick();
        dialog.findViewById(R.id.cb_protocol).performClick();
        enterIssuedCode(dialog.getWindow().getDecorView(), "13000000000");

        awaitPageCall("toGetRingingState('13000000000')");
        // Code 1 marks a VIP. The dialog then closes, calls the listener, and an OpenEvent with
        // operate result 1 is posted.
        pageAnswers("{\"code\":1}");
        await(() -> told[0]);
        assertFalse(dialog.isShowing());
        assertEquals("100001", UserManager.getInstance().getUserEntity(false).getUid());
        assertEquals(1, events.last.getOperateResult());
    }

    @Test
    public void inputMessages() {
        // The inputs follow the order in which the screen validates: an empty phone, a phone that
        // is too short, a phone of the right length that matches no carrier, then the protocol
        // box, then the server's verdict on a code that was never requested.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.et_phone_input);
        TextView getCode = login.findViewById(R.id.tv_get_text_vcode);
        getCode.performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        phone.setText("1380000");
        getCode.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        phone.setText("12345678901");   // of no carrier
        getCode.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        phone.setText("13800000000");
        login.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请仔细阅读并勾选来电铃声隐私协议", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.cb_protocol).performClick();
        phone.setText("13000000000");   // no number skips the server's check of the code
        ((EditText) login.findViewById(R.id.et_textvcode_input)).setText("1230");
        login.findViewById(R.id.btn_confirm).performClick();
        // Unlike the local checks, this toast comes only after a request, so it is awaited rather
        // than asserted at once.
        await(() -> "请先获取验证码".equals(ShadowToast.getTextOfLatestToast()));   // the server's answer
        assertFalse(UserManager.getInstance().isLogin());

        // LoginDialog checks in another order than LoginActivity. With a phone but no code it
        // reports the missing code first, and it asks for the protocol box only once a code is
        // typed.
        LoginDialog dialog = new LoginDialog(login, 0);
        dialog.show();
        ((EditText) dialog.findViewById(R.id.et_phone_input)).setText("13800000000");
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_textvcode_input)).setText("0000");
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请仔细阅读并勾选来电铃声隐私协议", ShadowToast.getTextOfLatestToast());
    }
}
