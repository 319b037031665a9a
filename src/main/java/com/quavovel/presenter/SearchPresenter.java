/*
 * Runs the search screen: hot search words, a local search history and paged keyword search.
 * onStart fetches hot words through GetRecommendSearchData and shows the stored history from
 * SearchHistoryDao. A new search resets the offset and replaces useCase with SearchRingListData,
 * and each response advances start. loadMoreData keeps requesting with the same keyword until
 * start reaches totalCount. Results accumulate in ringEntities, and every fresh search, whether it
 * succeeds or fails, is written to history and the history view refreshed.
 */
package com.quavovel.presenter;

import android.content.Context;

import com.quavovel.data.db.SearchHistoryDao;
import com.quavovel.data.entity.DataEntity;
import com.quavovel.data.entity.RecommendEntity;
import com.quavovel.data.entity.RingEntity;
import com.quavovel.exception.DefaultErrorBundle;
import com.quavovel.holder.LoadMoreHolder;
import com.quavovel.iview.ISearchView;
import com.quavovel.ui.widget.PageContainer;
import com.quavovel.usecase.GetRecommendSearchData;
import com.quavovel.usecase.SearchRingListData;
import com.quavovel.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchPresenter extends BaseLoadDataPresenter {

    private ISearchView mISearchView;
    private Context context;
    private SearchHistoryDao mSearchHistoryDao;
    /**
     * Offset for the next search request; the public doSearch resets it to 0 and each response
     * advances it by its list_count.
     */
    private int start;
    private int listCount;
    private List<RingEntity> ringEntities;
    /**
     * totalCount and listCount come from the latest response; totalCount, against start, drives
     * the end check in loadMoreData.
     */
    private int totalCount;

    public SearchPresenter(Context context, ISearchView iSearchView) {
        super(context);
        this.context = context;
        mISearchView = iSearchView;
        mSearchHistoryDao = new SearchHistoryDao(context);

    }

    @Override
    public void onStart() {
        getHotData();
        getHistoryData();
    }

    /**
     * 获取热搜词
     */
    private void getHotData() {
        useCase = new GetRecommendSearchData();
        useCase.execute(new DefaultDisposableObserver<DataEntity<RecommendEntity>>() {
            @Override
            public void onNext(DataEntity<RecommendEntity> value) {
                List<RecommendEntity> recommendEntityList = value.getList();
                List<String> recommend = new ArrayList<>();
                for (RecommendEntity entity : recommendEntityList) {
                    recommend.add(entity.getName());
                }
                mISearchView.showPageByState(PageContainer.PageState.SUCCESS);
                mISearchView.loadDataComplete(recommendEntityList);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // DefaultErrorBundle takes an Exception, so the throwable is cast to get the error
                // text.
                mISearchView.loadDataFail(new DefaultErrorBundle((Exception) e).getErrorMessage());
            }
        }, GetRecommendSearchData.SEARCH_HOT_RECOMMEND);
    }


    /**
     * 获取历史数据
     */
    public void getHistoryData() {
        // Recreates the DAO if it is missing, sets the page to success, then shows the history
        // that getAll returns for the "keyword" argument.
        if (mSearchHistoryDao == null) {
            mSearchHistoryDao = new SearchHistoryDao(context);
        }
        mISearchView.showPageByState(PageContainer.PageState.SUCCESS);
        mISearchView.showHistoryData(mSearchHistoryDao.getAll("keyword"));
    }


    /**
     * 搜索
     *
     * @param keyword 关键字
     */
    public void doSearch(String keyword) {
        start = 0;
        doSearch(keyword, null);
    }


    private void doSearch(final String keyword, final LoadMoreHolder loadMoreHolder) {
        // The soft keyboard is hidden only for a fresh search, not when paging from the list.
        if (loadMoreHolder == null) {
            UIUtils.hideSoftInput(context);
        }
        // requestData sets isLoading only if a use case is already assigned, such as the hot-word
        // one from onStart. execute is not overridden, so requestData starts nothing itself. The
        // search use case is then created and run here with the current start.
        requestData();
        useCase = new SearchRingListData();
        mISearchView.showLoading();
        useCase.execute(new DefaultDisposableObserver<DataEntity<RingEntity>>() {
            @Override
            public void onNext(DataEntity<RingEntity> value) {
                totalCount = value.getTotal_count();
                listCount = value.getList_count();
                // Example: start 20 and list_count 20 move the next request to offset 40.
                start = start + listCount;
                if (loadMoreHolder != null) {
                    searchMoreDataComplete(value, loadMoreHolder);
                } else {
                    searchDataComplete(value);
                    // A fresh search records the keyword and refreshes history in both the success
                    // and the error path.
                    mSearchHistoryDao.insert(keyword);
                    getHistoryData();
                }
                mISearchView.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (loadMoreHolder != null) {
                    searchMoreDataFail(new DefaultErrorBundle((Exception) e).getErrorMessage(), loadMoreHolder);
                } else {
                    searchDataFail(new DefaultErrorBundle((Exception) e).getErrorMessage());
                    mSearchHistoryDao.insert(keyword);
                    getHistoryData();
                }
                mISearchView.hideLoading();
            }
        }, SearchRingListData.Params.params(keyword, start));
    }


    /**
     * 搜索数据成功
     *
     * @param value 结果
     */
    private void searchDataComplete(DataEntity<RingEntity> value) {
        ringEntities = value.getList();
        mISearchView.loadSearchDataComplete(ringEntities);
    }

    /**
     * 搜索数据失败
     *
     * @param errorMessage 结果
     */
    private void searchDataFail(String errorMessage) {
        mISearchView.loadSearchDataFail(errorMessage);
    }

    /**
     * 加载更多成功
     *
     * @param value 数据结果
     */
    private void searchMoreDataComplete(DataEntity<RingEntity> value, LoadMoreHolder loadMoreHolder) {
        // Appends to the list kept by searchDataComplete, so a fresh search must have succeeded
        // first. The view receives the whole accumulated list, and a null or empty page only
        // switches the holder to no more.
        List<RingEntity> ringEntities = value.getList();
        if (ringEntities != null) {
            this.ringEntities.addAll(ringEntities);
        }
        if (ringEntities == null || ringEntities.size() == 0) {
            loadMoreHolder.setData(LoadMoreHolder.STATE_NO_MORE);
            return;
        }
        mISearchView.loadMoreSearchDataComplete(this.ringEntities);
    }

    /**
     * 加载更多失败
     *
     * @param errorMessage 错误消息
     */
    private void searchMoreDataFail(String errorMessage, LoadMoreHolder loadMoreHolder) {
        mISearchView.loadMoreSearchDataFail(errorMessage);
        loadMoreHolder.setData(LoadMoreHolder.STATE_ERROR);
    }


    /**
     * 加载更多数据
     *
     * @param loadMoreHolder 加载更多item
     * @param keyword        关键字
     */
    public void loadMoreData(LoadMoreHolder loadMoreHolder, String keyword) {
        // While a load is in flight, paging does nothing, so repeated scroll triggers do not stack
        // requests.
        if (isLoading) {
            return;
        }
        // Compares the offset reached with the total. For example, offset 20 against
        // total_count 50 requests another page.
        if (start >= totalCount) {
            loadMoreHolder.setData(LoadMoreHolder.STATE_NO_MORE);
            return;
        }
        doSearch(keyword, loadMoreHolder);
    }

    /**
     * 清除数据
     */
    public void doClear() {
        // Empties the list in place rather than dropping it, so the same list object stays in
        // ringEntities.
        if (ringEntities != null) {
            ringEntities.clear();
        }
    }

    /**
     * 删除历史记录
     *
     * @param position 位置
     * @param keyword  关键字
     */
    public void deleteHistory(int position,String keyword) {
        // -1 calls the no-argument remove; any other position removes the given keyword, and
        // position is not used otherwise. The history view is refreshed afterward.
        if(position==-1){
            mSearchHistoryDao.remove();
        }else {
            mSearchHistoryDao.remove(keyword);
        }
        getHistoryData();
    }
}
