/*
 * Shows one recommendation: a header image and a ring list for the pid passed in the intent,
 * loaded page by page through RecommendPresenter. loadData sets up the title bar and asks the
 * presenter for the first page, which comes back in loadDataComplete; scrolling the outer
 * NestedScrollView to its bottom asks for the next page, which loadMoreDataComplete appends. The
 * list hands its LoadMoreHolder to onLoadMore, and that holder is passed to the presenter with
 * each load-more request.
 */
package com.quavovel.ui.Activity;

import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.quavovel.R;
import com.quavovel.data.entity.RecommendPage;
import com.quavovel.data.entity.RingEntity;
import com.quavovel.holder.LoadMoreHolder;
import com.quavovel.iview.IRecommendView;
import com.quavovel.presenter.RecommendPresenter;
import com.quavovel.ui.widget.ListView.RingRecyclerView;
import com.quavovel.ui.widget.PageContainer;
import com.quavovel.util.GlideRoundTransform;

import java.util.List;

/**
 * 推荐列表
 */

public class DetailActivity extends BaseLoadDataActivity implements IRecommendView, LoadMoreHolder.OnLoadMoreListener {
    private String picPath;
    private String title;
    private RecommendPresenter presenter;
    private RingRecyclerView rl_detail_list;
    private LoadMoreHolder holder;
    private ImageView iv_detail_img;
    private String pid;
    private NestedScrollView nestedSV;

    @Override
    protected void reloadData() {
        // Switches to the loading view before asking the presenter for the first page again.
        showPageByState(PageContainer.PageState.LOADING);
        presenter.loadData(pid);
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        // pid selects the data to load, picPath the header image and title the title-bar text;
        // each is null when the extra is missing.
        pid = getIntent().getStringExtra("pid");
        picPath = getIntent().getStringExtra("picPath");
        title = getIntent().getStringExtra("title");
    }

    @Override
    protected void loadData() {
        rl_title_bar.setVisibility(View.VISIBLE);
        iv_left.setImageResource(R.drawable.icon_back);
        iv_left.setVisibility(View.VISIBLE);
        tv_title_text.setText(title);
        tv_title_text.setVisibility(View.VISIBLE);
        tv_title_text.setTextColor(this.getResources().getColor(R.color.tab_text_color));
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The presenter is created here, so reloadData and the scroll listener depend on loadData
        // having run first.
        presenter = new RecommendPresenter(this, this);
        presenter.loadData(pid);
    }

    @Override
    protected View createSuccessPage() {
        View view = View.inflate(this, R.layout.activity_detail, null);
        rl_detail_list = getViewById(view, R.id.rl_detail_list);
        iv_detail_img = getViewById(view, R.id.iv_detail_img);
        nestedSV = getViewById(view, R.id.nestedSV);
        nestedSV.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // 滑到底部时加载更多
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    presenter.loadMoreData(holder, pid);
                }
            }
        });
        // With its own nested scrolling off, the list scrolls as part of the NestedScrollView,
        // whose listener then sees the whole content.
        rl_detail_list.setNestedScrollingEnabled(false);
        rl_detail_list.setLoadMoreListener(this);
        return view;
    }

    @Override
    public void loadDataComplete(RecommendPage page) {
        rl_detail_list.setData(page.getRingEntities());
        // With an image path, the header loads it through Glide with corners rounded by
        // GlideRoundTransform(this, 20) and a placeholder, caching the transformed resource on
        // disk; with no path, the header is hidden.
        if (!TextUtils.isEmpty(picPath)) {
            RequestOptions options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.RESOURCE).transform(new GlideRoundTransform(this, 20)).placeholder(R.drawable.pic_750_300);
            Glide.with(this).load(picPath).apply(options).into(iv_detail_img);
        } else {
            iv_detail_img.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadRefreshDataComplete(RecommendPage page) {

    }

    @Override
    public void loadDataFail(String msg) {

    }

    @Override
    public void loadRefreshDataFail(String msg) {

    }

    @Override
    public void loadMoreDataComplete(List<RingEntity> lists) {
        // updateData receives only the new page, where the first load used setData.
        rl_detail_list.updateData(lists);
    }

    @Override
    public void loadMoreDataFail(String msg) {

    }

    @Override
    public void onLoadMore(LoadMoreHolder loadMoreHolder) {
        // Kept for the scroll listener, which passes it to presenter.loadMoreData.
        this.holder = loadMoreHolder;
    }
}
