/*
 * Shows a recommendation page made of a banner and a ring list, filled through RecommendPresenter,
 * which answers through the IRecommendView callbacks below. loadData creates the presenter and
 * requests the first page, and loadDataComplete fills the banner and the list from it.
 * createSuccessPage wires the outer scroll view so that reaching the bottom asks the presenter for
 * more, using the LoadMoreHolder that onLoadMore last stored. Further pages go to the list's
 * updateData, and onResume returns the scroll view to the top.
 */
package com.quavovel.ui.Fragment;

import android.support.v4.widget.NestedScrollView;
import android.view.View;

import com.quavovel.R;
import com.quavovel.data.entity.RecommendPage;
import com.quavovel.data.entity.RingEntity;
import com.quavovel.holder.BannerHolder;
import com.quavovel.holder.LoadMoreHolder;
import com.quavovel.iview.IRecommendView;
import com.quavovel.presenter.RecommendPresenter;
import com.quavovel.ui.widget.ListView.RingRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class RecommendFragment extends BaseLoadDataFragment implements IRecommendView, LoadMoreHolder.OnLoadMoreListener {
    private BannerHolder bannerHolder;
    private RingRecyclerView rl_recommend_list;
    private RecommendPresenter presenter;
    private LoadMoreHolder holder;
    private NestedScrollView nestedSV;
    @Override
    protected void loadData() {
        // The presenter is only created here, so reloadData and the scroll listener rely on
        // loadData having run first.
        presenter=new RecommendPresenter(this,getActivity());
        presenter.loadData("1658");
    }

    @Override
    protected void reloadData() {
        presenter.loadData("1658");
    }

    @Override
    protected View createSuccessPage() {
        View inflate = View.inflate(getActivity(), R.layout.fragment_recommend, null);
        rl_recommend_list = getViewById(inflate, R.id.rl_recommend_list);
        nestedSV = getViewById(inflate, R.id.nestedSV);
        nestedSV.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Load the next page once the scroll view reaches its bottom
                if (scrollY==nestedScrollView.getChildAt(0).getMeasuredHeight()-nestedScrollView.getMeasuredHeight()){
                    // With a 2000 px child inside an 800 px viewport, this fires when scrollY
                    // equals 1200. The holder passed is whatever onLoadMore stored last.
                    presenter.loadMoreData(holder,"1658");
                }
            }
        });
        rl_recommend_list.setLoadMoreListener(this);
        // Nested scrolling is off so that the outer NestedScrollView does all the scrolling, and
        // its listener is what drives paging.
        rl_recommend_list.setNestedScrollingEnabled(false);
        rl_recommend_list.setFocusable(false);
        return inflate;
    }

    @Override
    protected void onRefreshBegin(PtrFrameLayout mPtrFrameLayout) {

    }

    @Override
    public void loadMoreDataComplete(List<RingEntity> pageList) {
        rl_recommend_list.updateData(pageList);
    }

    @Override
    public void loadMoreDataFail(String message) {

    }

    @Override
    public void loadDataComplete(RecommendPage recommendPage) {
        // getView() is null when the fragment has no view, and the banner is built on the root
        // view, so the result is dropped in that case.
        if (getView()!=null){
            bannerHolder = new BannerHolder(getView(), getContext());
            bannerHolder.setData(recommendPage.getBannerlist());
            rl_recommend_list.setData(recommendPage.getRingEntities());
        }
    }

    @Override
    public void loadDataFail(String message) {

    }

    @Override
    public void loadRefreshDataComplete(RecommendPage recommendPage) {

    }

    @Override
    public void loadRefreshDataFail(String message) {

    }

    @Override
    public void onLoadMore(LoadMoreHolder holder) {
        // Kept so that the scroll listener can hand it to loadMoreData.
        this.holder=holder;
    }

    @Override
    public void onResume() {
        super.onResume();
        // nestedSV stays null until createSuccessPage has run.
        if (nestedSV!=null){
            // fling(0) halts any running fling before the smooth scroll back to the top starts.
            nestedSV.fling(0);
            nestedSV.smoothScrollTo(0,0);
        }
    }
}
