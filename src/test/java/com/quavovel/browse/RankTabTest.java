/*
 * Opens the 榜单 tab, the third tab of HomeActivity, and checks RankFragment: which parts it lists
 * and the first rings each one shows. It also checks that tapping a part starts DetailActivity
 * with the part's id, title and picture, and that this detail page lists its rings and ends with
 * the done footer. A last test feeds a three-part answer straight into loadDataComplete to see how
 * few parts are shown. The tall-screen qualifier lets all five rows be laid out as children at
 * once.
 */
package com.quavovel.browse;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavovel.R;
import com.quavovel.data.entity.DataEntity;
import com.quavovel.data.entity.PartEntity;
import com.quavovel.ui.Activity.DetailActivity;
import com.quavovel.ui.Activity.HomeActivity;
import com.quavovel.ui.Fragment.RankFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.quavovel.TestSupport.await;
import static com.quavovel.browse.BrowseSupport.awaitRows;
import static com.quavovel.browse.BrowseSupport.fragmentView;
import static com.quavovel.browse.BrowseSupport.rows;
import static com.quavovel.browse.BrowseSupport.scrollToBottom;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 榜单 tab: the stub's type-2 parts 2000-2007, of which the tab shows the second to the sixth (on
 * a screen tall enough for all five rows).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class RankTabTest {

    @Test
    public void showsPartsWithTheirFirstRings() {
        HomeActivity activity = openRankTab();
        // A count of 4 asks for more than 4 children, that is, all five part rows.
        RecyclerView list = awaitRows(fragmentView(activity, RankFragment.class), R.id.rl_rank_list, 4);

        List<String> names = new ArrayList<>();
        // The first text of each row is the part's name. The list starts at part 2001, so part
        // 2000 is left out.
        for (List<String> row : rows(list)) {
            names.add(row.get(0));
        }
        assertEquals(Arrays.asList("热歌榜", "新歌榜", "DJ 榜", "经典榜", "搞笑榜"), names);
        // A row's first four texts are the name and then its top three rings, each in the form "n.
        // name - singer".
        assertEquals(Arrays.asList("热歌榜", "1. 晴朗的早晨 - 林小雨", "2. 小小的幸运 - 田雨", "3. 起风的时候 - 白鹭"),
                rows(list).get(0).subList(0, 4));
    }

    @Test
    public void tappedPartOpensItsDetailList() {
        HomeActivity activity = openRankTab();
        RecyclerView list = awaitRows(fragmentView(activity, RankFragment.class), R.id.rl_rank_list, 4);

        list.getChildAt(0).performClick();
        // The shadow only records the started intent, so the detail activity is built by hand
        // below from that same intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        // The first shown row is part 2001, not 2000.
        assertEquals("2001", intent.getStringExtra("pid"));
        assertEquals("热歌榜", intent.getStringExtra("title"));
        assertEquals("http://files.app.example/files/pic/part_2001.png", intent.getStringExtra("picPath"));

        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        View root = detail.getWindow().getDecorView();
        assertEquals("热歌榜", ((TextView) detail.findViewById(R.id.tv_title_text)).getText().toString());
        // Ten rings plus the footer make more than 10 children.
        RecyclerView rings = awaitRows(root, R.id.rl_detail_list, 10);
        assertEquals(Arrays.asList("10", "光辉的日子", "蓝海乐队"), rows(rings).get(9));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_detail_img).getVisibility());

        // Ten rings are fewer than a page: scrolling to the end finds no more.
        await(() -> {
            // The scroll is repeated on each poll, because the done text only appears after the
            // bottom is reached once the load is over.
            scrollToBottom(root, R.id.nestedSV);
            return rows(rings).get(10).contains("已经全部加载完毕");
        });
    }

    @Test
    public void fewerThanSixPartsShowAllButTheFirst() {
        HomeActivity activity = openRankTab();
        RecyclerView list = awaitRows(fragmentView(activity, RankFragment.class), R.id.rl_rank_list, 4);
        // The fragment instance is taken so that its load callback can be called directly.
        RankFragment rank = (RankFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RankFragment).findFirst().get();

        // the server's answer when only three parts are left
        DataEntity<PartEntity> parts = new Gson().fromJson("{\"list\":[{\"pid\":\"2000\",\"name\":\"总榜\"},"
                + "{\"pid\":\"2001\",\"name\":\"热歌榜\"},{\"pid\":\"2002\",\"name\":\"新歌榜\"}],"
                + "\"total_count\":3,\"list_count\":3}", new TypeToken<DataEntity<PartEntity>>() { }.getType());
        // Only three parts come in: the first is dropped, so two rows should remain.
        rank.loadDataComplete(parts);
        await(() -> list.getChildCount() == 2);
        assertEquals("新歌榜", rows(list).get(1).get(0));
    }

    private HomeActivity openRankTab() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // Tab index 2 is the 榜单 tab.
        tabs.getTabAt(2).select();
        return activity;
    }
}
