/*
 * Lists the newest rings from RecommendPresenter in a RingRecyclerView inside a NestedScrollView,
 * and asks for more at the bottom. loadData creates the presenter and requests the first page, and
 * loadDataComplete fills the list. Reaching the bottom calls loadMoreData with the LoadMoreHolder
 * the list last handed to onLoadMore, and loadMoreDataComplete appends the results.
 */
package com.quavovel.ui.Fragment;

import android.support.v4.widget.NestedScrollView;
import android.view.View;

import com.quavovel.R;
import com.quavovel.data.entity.RecommendPage;
import com.quavovel.data.entity.RingEntity;
import com.quavovel.holder.LoadMoreHolder;
import com.quavovel.iview.IRecommendView;
import com.quavovel.presenter.RecommendPresenter;
import com.quavovel.ui.widget.ListView.RingRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 最新
 */
public class NewestRingFragment extends BaseLoadDataFragment implements IRecommendView,LoadMoreHolder.OnLoadMoreListener {

    private RecommendPresenter presenter;

    private RingRecyclerView rl_recommend_list;

    private NestedScrollView nestedSV;


    @Override
    protected void loadData() {
        presenter = new RecommendPresenter(this,getActivity());
        presenter.loadData("1124");
    }

    @Override
    protected void reloadData() {
        // Uses the presenter made in loadData, so loadData must have run first.
        presenter.loadData("1124");
    }

    @Override
    protected View createSuccessPage() {
        View view = View.inflate(getActivity(), R.layout.fragment_recommend,null);
        rl_recommend_list = getViewById(view,R.id.rl_recommend_list);
        nestedSV = getViewById(view, R.id.nestedSV);
        nestedSV.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // h is the maximum scroll offset: with content 2400 px tall in an 1800 px view, h
                // is 600 and the request fires when scrollY reaches 600.
                int h = v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight();
                if(h == scrollY) {
                    // holder is null until the list calls onLoadMore, and presenter is null until
                    // loadData runs.
                    presenter.loadMoreData(holder,"1124");
                }
            }
        });
        // The outer NestedScrollView does all the scrolling, so the bottom test above measures the
        // list at its full height.
        rl_recommend_list.setNestedScrollingEnabled(false);
        rl_recommend_list.setLoadMoreListener(this);
        return view;
    }

    @Override
    protected void onRefreshBegin(PtrFrameLayout frame) {

    }

    private LoadMoreHolder holder;
    @Override
    public void loadMoreDataComplete(List<RingEntity> data) {
        rl_recommend_list.updateData(data);
    }

    @Override
    public void loadMoreDataFail(String error) {

    }

    @Override
    public void loadRefreshDataComplete(RecommendPage data) {

    }

    @Override
    public void loadRefreshDataFail(String error) {

    }

    @Override
    public void loadDataComplete(RecommendPage data) {
        rl_recommend_list.setData(data.getRingEntities());
    }

    @Override
    public void loadDataFail(String error) {

    }

    @Override
    public void onLoadMore(LoadMoreHolder moreHolder) {
        holder = moreHolder;
    }
}
