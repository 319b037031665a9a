/*
 * Builds the tab strip for a MagicIndicator CommonNavigator over the template type list. Each type
 * gets a scaling title that shows its type name. Tapping a title moves the given ViewPager to the
 * same index, and getIndicator supplies a GraducalPagerIndicator with a fixed line colour and
 * triangle width. Tabs map to pages by index, so the pager's pages must follow the same list order
 * for a tap to land on the matching page.
 */
package com.quavovel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.quavovel.ui.widget.GraducalPagerIndicator;
import com.quavovel.ui.widget.ScaleTransitionPagerTitleView;
import com.quavovel.util.UIUtils;
import com.ralveno.common.entity.TempPlateTypeInfo;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class NavigatorAdapter extends CommonNavigatorAdapter {

    private ViewPager mViewPager;
    public List<TempPlateTypeInfo> list;

    public NavigatorAdapter(List<TempPlateTypeInfo> list, ViewPager mViewPager) {
        this.list = list;
        this.mViewPager = mViewPager;
    }

    @Override
    public int getCount() {
        return list.size();
    }


    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        // A new title view is created for each index, with separate colours for the normal and
        // selected states.
        ScaleTransitionPagerTitleView colorTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
        colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#999999"));
        colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#D83E37"));
        colorTransitionPagerTitleView.setText(list.get(index).getTypeName());
        colorTransitionPagerTitleView.setTextSize(14);
        // The click listener captures the final index, so the title at index 3 always selects page
        // 3.
        colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewPager.setCurrentItem(index);
            }
        });
        return colorTransitionPagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        GraducalPagerIndicator indicator = new GraducalPagerIndicator(context);
        indicator.setLineColor(Color.parseColor("#6236FF"));
        // The triangle width is passed as 8 converted through UIUtils.dip2px rather than as a raw
        // pixel count.
        indicator.setTriangleWidth(UIUtils.dip2px(8));
        return indicator;
    }

}
