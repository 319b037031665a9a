/*
 * Loads a part list for a rank page. onStart reaches the overridden execute through requestData,
 * which checks isLoading first. loadMoreData calls execute directly and does not use the holder it
 * is given. Results and errors go to IRankView with a matching page state.
 */
package com.quavovel.presenter;

import android.content.Context;

import com.quavovel.data.entity.DataEntity;
import com.quavovel.data.entity.PartEntity;
import com.quavovel.holder.LoadMoreHolder;
import com.quavovel.iview.IRankView;
import com.quavovel.ui.widget.PageContainer;
import com.quavovel.usecase.GetPartListData;

public class RankPresenter extends BaseLoadDataPresenter {

    private IRankView iRankView;
    private LoadMoreHolder loadMoreHolder;
    public RankPresenter(Context context, IRankView iRankView) {
        super(context, new GetPartListData());
        this.iRankView = iRankView;
    }
    /**
     * 加载更多数据
     */
    public void loadMoreData(LoadMoreHolder loadMoreHolder) {
      execute();
    }
    @Override
    protected void execute() {
        super.execute();
        // The parameters are constant, so every call, whether a first load or a load-more, sends
        // the same request.
        useCase.execute(new DefaultDisposableObserver<DataEntity<PartEntity>>() {
            @Override
            public void onNext(DataEntity<PartEntity> value) {
                loadDataComplete(value);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // super.onError clears isLoading before the view is told about the failure.
                loadDataFail(e.getMessage());
            }
        }, GetPartListData.Params.params(2,0,0,20,1));

    }

    private void loadDataFail(String errorMessage) {
        iRankView.showPageByState(PageContainer.PageState.ERROR);
        iRankView.loadDataFail(errorMessage);
    }

    private void loadDataComplete(DataEntity<PartEntity> value) {
        iRankView.showPageByState(PageContainer.PageState.SUCCESS);
        iRankView.loadDataComplete(value);
    }
}
