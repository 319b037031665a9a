/*
 * Checks that the back key on the home screen asks before leaving, and that confirming finishes
 * every open screen: here home, and a settings screen built alongside it. shownDialog picks the
 * prompt out of all shown dialogs by its content text.
 */
package com.quavovel.app;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.quavovel.R;
import com.quavovel.ui.Activity.HomeActivity;
import com.quavovel.ui.Activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;

/**
 * Leaving the app with the back key on the home screen (J4).
 */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    @Test
    public void backKeyAsksAndConfirmFinishesEveryScreen() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // SettingActivity is built with an explicit intent, so a second screen is open when home's
        // back key is pressed.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();

        home.onBackPressed();
        // The right button confirms. Its tap must finish the settings screen too, not only home.
        shownDialog("确认要退出应用吗？").findViewById(R.id.btn_right).performClick();

        assertTrue(home.isFinishing());
        assertTrue(setting.isFinishing());
    }

    /** The shown prompt with this text (the update check may show its own prompt meanwhile). */
    private static Dialog shownDialog(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Dialogs without a prompt content view give null here and are skipped.
            TextView content = dialog.findViewById(R.id.tv_prompt_dialog_content);
            if (dialog.isShowing() && content != null && text.equals(content.getText().toString())) {
                return dialog;
            }
        }
        throw new AssertionError("no prompt " + text);
    }
}
