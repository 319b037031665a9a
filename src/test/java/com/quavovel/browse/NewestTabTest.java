/*
 * Selects the 最新 tab of HomeActivity and checks the ring list of NewestRingFragment. It first
 * waits for the first page of 20 rings plus its footer, then scrolls the NestedScrollView to the
 * bottom and waits for the second page to bring the list up to 28 rings.
 */
package com.quavovel.browse;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quavovel.R;
import com.quavovel.ui.Activity.HomeActivity;
import com.quavovel.ui.Fragment.NewestRingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.quavovel.browse.BrowseSupport.awaitRows;
import static com.quavovel.browse.BrowseSupport.fragmentView;
import static com.quavovel.browse.BrowseSupport.rows;
import static com.quavovel.browse.BrowseSupport.scrollToBottom;
import static org.junit.Assert.assertEquals;

/** 最新 tab (list 1124 of the stub: the 28 rings, newest first). */
@RunWith(RobolectricTestRunner.class)
public class NewestTabTest {

    @Test
    public void selectedTabShowsNewestRingsAndLoadsMoreAtTheEnd() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // Tab index 1 is the 最新 tab.
        tabs.getTabAt(1).select();
        View root = fragmentView(activity, NewestRingFragment.class);

        // awaitRows asks for more than 20 children: the 20 rings of the first page plus the
        // footer.
        RecyclerView list = awaitRows(root, R.id.rl_recommend_list, 20);
        assertEquals(Arrays.asList("01", "光辉的日子", "蓝海乐队"), rows(list).get(0));

        scrollToBottom(root, R.id.nestedSV);
        // More than 28 children means all 28 rings plus the footer. The list reference taken
        // earlier is the same RecyclerView, so row 27 is the last ring.
        awaitRows(root, R.id.rl_recommend_list, 28);
        assertEquals(Arrays.asList("28", "晴朗的早晨", "林小雨"), rows(list).get(27));
    }
}
