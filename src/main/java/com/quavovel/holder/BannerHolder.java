/*
 * Fills a banner block found inside an existing view: a ViewPager of pictures and a row of dots
 * inside fl_banner. setData with a list goes through BaseHolder.setData, which stores it in data
 * and calls refreshView. refreshView installs a new BannerAdapter, replaces the page listener,
 * rebuilds the dots and selects the one for the current page. The adapter makes one Glide-loaded
 * ImageView per banner, and each page's click goes to openBanner, which chooses the screen from
 * the banner's fields.
 */
package com.quavovel.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.quavovel.R;
import com.quavovel.data.entity.BannerEntity;
import com.quavovel.ui.Activity.DetailActivity;
import com.quavovel.ui.Activity.ProtocolActivity;
import com.quavovel.util.UIUtils;

import java.util.List;

/**
 * The recommend page's banner: one swipeable picture per banner with a dot per page. A banner with
 * a pid opens that ring list; one with only a url opens the web page.
 */
public class BannerHolder extends BaseHolder<List<BannerEntity>> {
    /**
     * These fields have no initializers because initView sets them during the super constructor
     * call; an initializer would run after it and replace what initView set.
     */
    private FrameLayout fl_banner;
    private ViewPager vp_banner;
    private LinearLayout ll_banner_indicator;

    /**
     * @param view a view that contains the banner block, e.g. the fragment's root
     */
    public BannerHolder(View view, Context context) {
        super(view, context);
    }

    @Override
    protected void initView() {
        fl_banner = getViewById(R.id.fl_banner);
        vp_banner = getViewById(R.id.vp_banner);
        ll_banner_indicator = getViewById(R.id.ll_banner_indicator);
    }

    public void setData(List<BannerEntity> bannerList) {
        // Position is 0 because the holder shows the whole list, not one row of a list.
        setData(bannerList, 0);
    }

    /**
     * A null or empty list hides the banner block.
     */
    @Override
    protected void refreshView() {
        if (data == null || data.isEmpty()) {
            fl_banner.setVisibility(View.GONE);
            return;
        }
        fl_banner.setVisibility(View.VISIBLE);
        vp_banner.setAdapter(new BannerAdapter(data));
        // Clearing first keeps one listener per refresh; without it every setData call would add
        // another that runs selectDot on each page change.
        vp_banner.clearOnPageChangeListeners();
        vp_banner.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });

        ll_banner_indicator.removeAllViews();
        // One banner needs no dots.
        if (data.size() > 1) {
            int size = UIUtils.dip2px(8);
            int margin = UIUtils.dip2px(4);
            for (int i = 0; i < data.size(); i++) {
                View dot = new View(getContext());
                dot.setBackgroundResource(R.drawable.banner_dot);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.leftMargin = margin;
                params.rightMargin = margin;
                ll_banner_indicator.addView(dot, params);
            }
        }
        // onPageSelected fires only when the page changes, not for the page shown after
        // setAdapter, so the dot for that page is marked here; with one banner there are no dots
        // and nothing is selected.
        selectDot(vp_banner.getCurrentItem());
    }

    private void selectDot(int position) {
        // Selected is true only for the child at position; with three dots and position 1, dot 1
        // is selected and dots 0 and 2 are cleared, and a position past the last dot clears them
        // all.
        for (int i = 0; i < ll_banner_indicator.getChildCount(); i++) {
            ll_banner_indicator.getChildAt(i).setSelected(i == position);
        }
    }

    private void openBanner(BannerEntity banner) {
        Intent intent;
        // A pid wins over a url, so a banner with both opens the ring list; a banner with neither
        // does nothing on click.
        if (!TextUtils.isEmpty(banner.getPid())) {
            intent = new Intent(getContext(), DetailActivity.class);
            intent.putExtra("pid", banner.getPid());
            intent.putExtra("title", banner.getName());
            intent.putExtra("picPath", banner.getPicpath());
        } else if (!TextUtils.isEmpty(banner.getUrl())) {
            intent = new Intent(getContext(), ProtocolActivity.class);
            intent.putExtra("title", banner.getName());
            intent.putExtra("url", banner.getUrl());
        } else {
            return;
        }
        getContext().startActivity(intent);
    }

    private class BannerAdapter extends PagerAdapter {
        private final List<BannerEntity> banners;

        BannerAdapter(List<BannerEntity> banners) {
            this.banners = banners;
        }

        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final BannerEntity banner = banners.get(position);
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setContentDescription(banner.getName());
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(R.drawable.pic_750_300);
            Glide.with(getContext()).load(banner.getPicpath()).apply(options).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openBanner(banner);
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same ImageView that instantiateItem added, since that view was returned
            // as the page's key.
            container.removeView((View) object);
        }
    }
}
