/*
 * Checks RecommendFragment, which HomeActivity shows first. The tests cover its banners and first
 * page of rings, paging to the end with a single extra load and then the done footer, and the
 * error page that retries the load once the server address works again. Rows are read through the
 * BrowseSupport helpers, which wait for the fragment's view and the list's children.
 */
package com.quavovel.browse;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.quavovel.R;
import com.quavovel.data.okhttp.OkHttpUtils;
import com.quavovel.ui.Activity.HomeActivity;
import com.quavovel.ui.Fragment.RecommendFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static com.quavovel.TestSupport.await;
import static com.quavovel.TestSupport.texts;
import static com.quavovel.browse.BrowseSupport.awaitRows;
import static com.quavovel.browse.BrowseSupport.fragmentView;
import static com.quavovel.browse.BrowseSupport.rows;
import static com.quavovel.browse.BrowseSupport.scrollToBottom;
import static com.quavovel.browse.BrowseSupport.shownPage;
import static org.junit.Assert.assertEquals;

/** 推荐 tab (list 1658 of the stub: 28 rings, 3 banners). */
@RunWith(RobolectricTestRunner.class)
public class RecommendTabTest {

    @Test
    public void showsBannersAndFirstPageOfRings() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View root = fragmentView(activity, RecommendFragment.class);
        RecyclerView list = awaitRows(root, R.id.rl_recommend_list, 20);

        List<List<String>> rows = rows(list);
        // 21 rows are 20 rings plus the footer.
        assertEquals(21, rows.size());
        assertEquals(Arrays.asList("01", "晴朗的早晨", "林小雨"), rows.get(0));
        assertEquals(Arrays.asList("12", "勇敢的人", "陈默"), rows.get(11));
        assertEquals(View.VISIBLE, root.findViewById(R.id.fl_banner).getVisibility());
        ViewPager banners = root.findViewById(R.id.vp_banner);
        // The adapter count of three is the number of banners.
        assertEquals(3, banners.getAdapter().getCount());
        // the first banner shows the picture the server sent, not the placeholder
        await(() -> ((ImageView) banners.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageThenSaysNoMore() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View root = fragmentView(activity, RecommendFragment.class);
        awaitRows(root, R.id.rl_recommend_list, 20);

        scrollToBottom(root, R.id.nestedSV);
        // the bottom reached again while that page is on its way asks for nothing more
        NestedScrollView scroll = root.findViewById(R.id.nestedSV);
        // Moving up one pixel and back to the bottom reaches the end again while the next page is
        // still on its way. The final item count shows that this second hit did not add another
        // page.
        scroll.scrollTo(0, scroll.getScrollY() - 1);
        scrollToBottom(root, R.id.nestedSV);
        RecyclerView list = awaitRows(root, R.id.rl_recommend_list, 28);
        assertEquals(Arrays.asList("21", "清晨闹钟", "铃声工坊"), rows(list).get(20));
        assertEquals(Arrays.asList("28", "光辉的日子", "蓝海乐队"), rows(list).get(27));

        // Each poll scrolls again, because the done text shows only after the bottom is reached
        // once the last page is in.
        await(() -> {
            scrollToBottom(root, R.id.nestedSV);
            return rows(list).get(28).contains("已经全部加载完毕");
        });
        // 28 rings plus the footer: no page was loaded twice.
        assertEquals(29, list.getAdapter().getItemCount());
    }

    @Test
    public void errorPageRetriesTheLoad() {
        // The configured address is saved so it can be restored in the finally block, letting the
        // retry and later tests reach the stub.
        String server = System.getProperty(OkHttpUtils.SERVER_PROPERTY);
        // The load against this address is expected to fail, which brings up the error page.
        System.setProperty(OkHttpUtils.SERVER_PROPERTY, "http://127.0.0.1:1");
        View root;
        try {
            HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
            root = fragmentView(activity, RecommendFragment.class);
            await(() -> texts(shownPage(root)).contains("加载失败，点击重试"));
        } finally {
            // The address is restored before the retry, so the click below reaches the stub.
            System.setProperty(OkHttpUtils.SERVER_PROPERTY, server);
        }

        // The page shown now is the error page, and clicking it retries the load.
        shownPage(root).performClick();
        RecyclerView list = awaitRows(root, R.id.rl_recommend_list, 20);
        assertEquals(Arrays.asList("01", "晴朗的早晨", "林小雨"), rows(list).get(0));
    }
}
