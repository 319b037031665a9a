/*
 * Starts HomeActivity through a full Robolectric lifecycle and checks that its TabLayout holds
 * exactly five tabs with the listed titles in order; a wrong count fails the test before any title
 * is compared.
 */
package com.quavovel.ui;

import android.support.design.widget.TabLayout;

import com.quavovel.R;
import com.quavovel.ui.Activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void startShowsFiveTabs() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        String[] titles = {"推荐", "最新", "榜单", "搜索", "我的"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
    }
}
