/*
 * Opens the 搜索 tab with an empty search history and drives searches by typed keyword, by hot word
 * and by history word. It checks the result pages, the paging footer and what SearchHistoryDao
 * stores. search fills the input and taps the search button. clickText walks a view tree and
 * clicks each TextView whose text matches. A tall screen is the default, so whole result pages are
 * laid out as children; one test uses a short screen to force scrolling.
 */
package com.quavovel.browse;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quavovel.R;
import com.quavovel.data.db.SearchHistoryDao;
import com.quavovel.ui.Activity.HomeActivity;
import com.quavovel.ui.Fragment.SearchFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static com.quavovel.TestSupport.await;
import static com.quavovel.TestSupport.texts;
import static com.quavovel.browse.BrowseSupport.awaitRows;
import static com.quavovel.browse.BrowseSupport.fragmentView;
import static com.quavovel.browse.BrowseSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 搜索 tab: hot words, searches over the stub's rings (ten a page), the search history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class SearchTabTest {
    private View root;
    private SearchHistoryDao history;

    @Before
    public void openSearchTab() {
        // The history is emptied before the activity is built, so words from earlier tests neither
        // show nor count.
        history = new SearchHistoryDao(RuntimeEnvironment.getApplication());
        history.remove();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // Tab index 3 is the 搜索 tab.
        tabs.getTabAt(3).select();
        root = fragmentView(activity, SearchFragment.class);
    }

    @Test
    public void keywordSearchPagesThroughResultsAndIsKeptInHistory() {
        // The hot words arrive from the stub after the tab opens, so they are polled for.
        await(() -> texts(root.findViewById(R.id.fl_hot_search)).containsAll(Arrays.asList("林小雨", "陈默", "DJ")));

        // "的" is in 11 ring names: a page of ten, then one more.
        search("的");
        // Eleven rings plus the footer make more than 11 children, so the second page has come in
        // too.
        RecyclerView list = awaitRows(root, R.id.rl_search_result_list, 11);
        assertEquals(Arrays.asList("01", "晴朗的早晨", "林小雨"), rows(list).get(0));
        assertEquals(Arrays.asList("11", "光辉的日子", "蓝海乐队"), rows(list).get(10));
        await(() -> rows(list).get(11).contains("已经全部加载完毕"));
        // Searched keywords are stored under the type "keyword".
        assertEquals(Collections.singletonList("的"), history.getAll("keyword"));
    }

    @Test
    public void hotWordAndHistoryWordSearchAgainAndHistoryClears() {
        await(() -> texts(root.findViewById(R.id.fl_hot_search)).contains("陈默"));
        // Tapping a hot word fills the input and runs the search.
        clickText(root.findViewById(R.id.fl_hot_search), "陈默");
        RecyclerView list = awaitRows(root, R.id.rl_search_result_list, 3);
        assertEquals("陈默", ((EditText) root.findViewById(R.id.et_search_keyword)).getText().toString());
        assertEquals(Arrays.asList("01", "十年之后", "陈默"), rows(list).get(0));
        // The first result row is kept so the test can later check that it no longer follows the
        // player.
        View firstRow = list.getChildAt(0);

        // Back to the start page (the input's clear icon), where the history lists the word.
        root.findViewById(R.id.iv_search_delete).performClick();
        View historyBlock = root.findViewById(R.id.fl_history_search);
        assertTrue(texts(historyBlock).contains("陈默"));
        clickText(historyBlock, "陈默");
        // The history tap brings back the result block with the same rings.
        await(() -> root.findViewById(R.id.ll_search_result).isShown()
                && texts(list).containsAll(Arrays.asList("十年之后", "好久没见", "勇敢的人")));
        // the row of the earlier results no longer follows the player
        await(() -> list.getChildAt(0) != firstRow);
        // Tapping the first row of the new results plays its ring, yet the old row still shows its
        // number.
        list.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, firstRow.findViewById(R.id.tv_num).getVisibility());

        root.findViewById(R.id.iv_search_delete).performClick();
        // The clear icon of the history block empties both the store and the block.
        historyBlock.findViewById(R.id.iv_search_clear).performClick();
        assertEquals(Collections.emptyList(), history.getAll("keyword"));
        assertFalse(texts(historyBlock).contains("陈默"));
    }

    /**
     * On a short screen the list must scroll, so the footer leaves the screen and is bound again
     * when it comes back.
     */
    @Test
    @Config(qualifiers = "h400dp")
    public void footerOfTheLastPageStaysDoneWhenScrolledBackTo() {
        search("的");
        RecyclerView list = root.findViewById(R.id.rl_search_result_list);
        await(() -> {
            // Each poll scrolls further down, which reaches the end and asks for the second page.
            list.scrollBy(0, 100);
            return texts(list).contains("已经全部加载完毕");
        });
        // Scrolling all the way up and back down makes the footer come back onto the screen.
        while (list.canScrollVertically(-1)) {
            list.scrollBy(0, -30);
        }
        while (list.canScrollVertically(1)) {
            list.scrollBy(0, 30);
        }
        assertTrue(texts(list).contains("已经全部加载完毕"));
    }

    @Test
    public void emptyKeywordIsRefusedAndNoMatchShowsTheNoResultPage() {
        // An empty keyword is refused with a toast.
        search("");
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());

        search("没有这首歌");
        // A keyword that matches nothing shows the no-result page.
        await(() -> root.findViewById(R.id.ll_no_search_result).isShown());
        assertTrue(texts(root.findViewById(R.id.ll_search_result)).contains("没有找到相关铃声，换个关键字试试"));
    }

    private void search(String keyword) {
        ((EditText) root.findViewById(R.id.et_search_keyword)).setText(keyword);
        root.findViewById(R.id.tv_search).performClick();
    }

    private static void clickText(View block, String text) {
        // Siblings are still visited after a match, so every matching TextView in the tree is
        // clicked, not only the first.
        if (block instanceof TextView && text.equals(((TextView) block).getText().toString())) {
            block.performClick();
            return;
        }
        if (block instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) block).getChildCount(); i++) {
                clickText(((ViewGroup) block).getChildAt(i), text);
            }
        }
    }
}
