package com.quavovel;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.quavovel.ui.Activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: launches HomeActivity under Robolectric, the app's host here, and prints what the
 * screen shows. Run it with the README's start command; the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartHome {

    @Test
    public void start() {
        final HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog: " + TestSupport.texts(dialog.getWindow().getDecorView()));
        }
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.append(i == 0 ? "" : " | ").append(tabs.getTabAt(i).getText());
        }
        System.out.println("== tabs: " + titles);
        TestSupport.await(() -> {
            RecyclerView list = activity.findViewById(R.id.rl_recommend_list);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        RecyclerView list = activity.findViewById(R.id.rl_recommend_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 100000);
        System.out.println("== " + tabs.getTabAt(tabs.getSelectedTabPosition()).getText() + " rows:");
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("   " + TestSupport.texts(list.getChildAt(i)));
        }
    }
}
