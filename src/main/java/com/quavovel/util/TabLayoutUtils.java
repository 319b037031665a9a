package com.quavovel.util;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Helpers for the design-library TabLayout.
 */
public class TabLayoutUtils {

    private TabLayoutUtils() {
    }

    /**
     * Insets every tab by the given margins, so the selected-tab indicator, which spans its tab,
     * is shorter than the tab's share of the width. Call it after the tabs were added.
     */
    public static void setIndicatorMargin(TabLayout tabLayout, int leftDip, int rightDip) {
        // The first and only child of a TabLayout is the strip that holds the tab views.
        if (tabLayout.getChildCount() == 0) {
            return;
        }
        ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
        int left = UIUtils.dip2px(leftDip);
        int right = UIUtils.dip2px(rightDip);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tabView = tabStrip.getChildAt(i);
            tabView.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
            params.width = 0;
            params.weight = 1;
            params.leftMargin = left;
            params.rightMargin = right;
            tabView.setLayoutParams(params);
        }
        tabStrip.requestLayout();
    }
}
