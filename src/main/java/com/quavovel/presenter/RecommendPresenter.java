/*
 * Loads recommended rings page by page from an offset. loadData returns early while isLoading is
 * set, sets it through requestData, then runs GetRecommendData with the current start and attrId.
 * Each result advances start by the number of items returned. It then goes to the first-load or
 * load-more path, depending on whether a LoadMoreHolder has been stored. ringEntities holds the
 * first page, and later pages are appended to it.
 */
package com.quavovel.presenter;

import android.content.Context;

import com.quavovel.data.entity.RecommendPage;
import com.quavovel.data.entity.RingEntity;
import com.quavovel.holder.LoadMoreHolder;
import com.quavovel.iview.IRecommendView;
import com.quavovel.ui.widget.PageContainer;
import com.quavovel.usecase.GetRecommendData;

import java.util.List;

public class RecommendPresenter extends BaseLoadDataPresenter {

    private IRecommendView iRecommendView;
    private LoadMoreHolder loadMoreHolder;
    private int start;
    private List<RingEntity> ringEntities;
    private int resultCount;
    public RecommendPresenter(IRecommendView iRecommendView, Context context) {
        super(context, new GetRecommendData());
        this.iRecommendView = iRecommendView;
    }

    /**
     * 加载更多数据
     */
    public void loadMoreData(LoadMoreHolder loadMoreHolder,String attrId) {
        this.loadMoreHolder = loadMoreHolder;
        // A page shorter than 20 counts as the last one: after a response of 13 items the holder
        // shows no more, and after 20 the next page is requested from start. resultCount starts at
        // 0, so before any result arrives this also reports no more.
        if(resultCount<20){
            loadMoreHolder.setData(LoadMoreHolder.STATE_NO_MORE);
        }else {
            loadData(attrId);
        }

    }

    /**
     * 下拉刷新数据
     */
    private void loadRefreshDataComplete(RecommendPage recommendPage) {
        iRecommendView.loadRefreshDataComplete(recommendPage);
    }

    private void loadRefreshDataFail(String errorMessage) {
        iRecommendView.loadRefreshDataFail(errorMessage);
    }


    /**
     * 加载数据
     *
     * @param attrId 从其他页面跳转过来需要的参数
     */
    public void loadData(String attrId) {
        // A load already in flight makes this call a no-op; requestData only sets isLoading.
        if (isLoading) {
            return;
        }
        requestData();
        useCase.execute(new DefaultDisposableObserver<RecommendPage>() {
            @Override
            public void onNext(RecommendPage value) {
                // Example: start 0 and a response of 20 items give resultCount 20 and start 20 for
                // the next request.
                resultCount=value.getRingEntities().size();
                start = start+resultCount;
                // loadMoreHolder is never cleared here, so once loadMoreData has run, every later
                // result takes the load-more branch.
                if (loadMoreHolder != null) {
                    //上拉加载更多
                    loadMoreDataComplete(value.getRingEntities());
                } else {
                    //首次加载
                    loadDataComplete(value);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (loadMoreHolder != null) {
                    loadMoreDataFail(e.getMessage());
                } else {
                    loadDataFail(e.getMessage());
                }
            }
        }, GetRecommendData.Params.params(start,attrId));

    }

    private void loadDataFail(String message) {
        iRecommendView.showPageByState(PageContainer.PageState.ERROR);
        iRecommendView.loadDataFail(message);
    }

    private void loadDataComplete(RecommendPage recommendPage) {
        this.ringEntities = recommendPage.getRingEntities();
        iRecommendView.showPageByState(PageContainer.PageState.SUCCESS);
        iRecommendView.loadDataComplete(recommendPage);
    }

    /**
     * 加载更多成功
     *
     * @param ringEntities 新加载的数据
     */
    private void loadMoreDataComplete(List<RingEntity> ringEntities) {
        // Appends to the list saved by loadDataComplete, so a first load must have succeeded. The
        // view receives only the new page, and an empty page switches the holder to no more.
        if (ringEntities != null) {
            this.ringEntities.addAll(ringEntities);
        }
        if (ringEntities.size() == 0) {
            loadMoreHolder.setData(LoadMoreHolder.STATE_NO_MORE);
        }
        iRecommendView.loadMoreDataComplete(ringEntities);
    }

    /**
     * 加载更多失败
     *
     */
    private void loadMoreDataFail(String errorMessage) {
        iRecommendView.loadMoreDataFail(errorMessage);
        loadMoreHolder.setData(LoadMoreHolder.STATE_ERROR);
    }
}
