package com.quavovel.browse;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.quavovel.TestSupport;

import java.util.ArrayList;
import java.util.List;

import static com.quavovel.TestSupport.await;

/**
 * Helpers of the browse tests: the home tabs' fragments, the rows a list shows, and the scroll to
 * the bottom that asks the lists for their next page.
 */
final class BrowseSupport {
    private BrowseSupport() {
    }

    /** The root view of the activity's fragment of that class, once the fragment has made it. */
    static View fragmentView(FragmentActivity activity, Class<? extends Fragment> type) {
        await(() -> find(activity, type) != null);
        return find(activity, type);
    }

    private static View find(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        return null;
    }

    /** Waits until the list below root shows at least count rows besides its footer. */
    static RecyclerView awaitRows(View root, int listId, int count) {
        await(() -> {
            RecyclerView list = root.findViewById(listId);
            return list != null && list.isShown() && list.getChildCount() > count;
        });
        return root.findViewById(listId);
    }

    /** The texts of each row the list shows, the footer included. */
    static List<List<String>> rows(RecyclerView list) {
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(TestSupport.texts(list.getChildAt(i)));
        }
        return rows;
    }

    /** Scrolls to the very bottom, where the ring lists load their next page. */
    static void scrollToBottom(View root, int scrollViewId) {
        NestedScrollView scroll = root.findViewById(scrollViewId);
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
    }

    /** The page of a PageContainer that shows now. */
    static View shownPage(View container) {
        ViewGroup group = (ViewGroup) container;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getVisibility() == View.VISIBLE) {
                return group.getChildAt(i);
            }
        }
        return null;
    }
}
