/*
 * Hosts HomePageFragment in a bare AppCompatActivity, added with commitNow so its views exist
 * before they are looked up. It checks the four tab titles in order, then waits until a known
 * recommended ring title appears in the text under the ViewPager.
 */
package com.quavovel.other;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.quavovel.R;
import com.quavovel.ui.Fragment.HomePageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.quavovel.TestSupport.await;
import static com.quavovel.TestSupport.texts;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HomePageFragmentTest {

    @Test
    public void showsFourTabsAndTheRecommendedRings() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HomePageFragment home = new HomePageFragment();
        // commitNow runs the transaction synchronously, whereas commit would leave the
        // findViewById calls below to run against an empty layout.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();

        TabLayout tabs = host.findViewById(R.id.tab_layout);
        String[] titles = {"推荐", "最新", "榜单", "搜索"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        ViewPager pager = host.findViewById(R.id.view_pager);
        // The recommendations arrive asynchronously after the fragment starts, so the title is
        // polled for rather than asserted at once.
        await(() -> texts(pager).contains("晴朗的早晨"));
    }
}
