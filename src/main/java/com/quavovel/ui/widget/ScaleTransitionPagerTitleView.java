/*
 * A pager title that changes color like its parent, and also scales and bolds its text as a tab is
 * entered or left. The enter and leave percents move the scale between mMinScale and 1.
 */
package com.quavovel.ui.widget;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {
    /**
     * At the default of 1.0 both formulas give 1, so no scaling happens until setMinScale is
     * called.
     */
    private float mMinScale = 1.0f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Example: minScale 0.8 and enterPercent 0.5 give 0.8 + 0.2 × 0.5 = 0.9.
        setScaleX(mMinScale + (1.0f - mMinScale) * enterPercent);
        setScaleY(mMinScale + (1.0f - mMinScale) * enterPercent);
        getPaint().setFakeBoldText(true);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // Example: minScale 0.8 and leavePercent 1 give -0.2 + 1 = 0.8, the minimum size.
        setScaleX((mMinScale - 1f) * leavePercent + 1f);
        setScaleY((mMinScale - 1f) * leavePercent + 1f);
        getPaint().setFakeBoldText(false);
    }

    public float getMinScale() {
        return mMinScale;
    }

    public void setMinScale(float minScale) {
        mMinScale = minScale;
    }

}
