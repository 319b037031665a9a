/*
 * Loads the goods list once when the page starts and shows success or error on an
 * IGoodListDataView.
 */
package com.quavovel.presenter;

import android.content.Context;

import com.quavovel.data.entity.DataEntity;
import com.quavovel.data.entity.GoodsEntity;
import com.quavovel.iview.IGoodListDataView;
import com.quavovel.ui.widget.PageContainer;
import com.quavovel.usecase.GetThirdPartyGoodList;

public class GoodListPresenter extends BaseLoadDataPresenter {

    private IGoodListDataView listDataView;
    public GoodListPresenter(Context context, IGoodListDataView listDataView) {
        super(context, new GetThirdPartyGoodList());
        this.listDataView = listDataView;
    }

    @Override
    public void onStart() {
        // super.onStart runs requestData, which sets isLoading because the constructor supplied a
        // use case; execute is not overridden, so the request itself is started by the call below.
        super.onStart();
        // No request parameters are passed. The observer clears isLoading when the request ends.
        useCase.execute(new DefaultDisposableObserver<DataEntity<GoodsEntity>>() {
            @Override
            public void onNext(DataEntity<GoodsEntity> value) {
                // The page switches to success before the list from getList is handed over; on
                // error the view gets the error state and the throwable's message.
                listDataView.showPageByState(PageContainer.PageState.SUCCESS);
                listDataView.loadDataComplete(value.getList());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                listDataView.showPageByState(PageContainer.PageState.ERROR);
                listDataView.loadDataFail(e.getMessage());
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        },null);
    }
}
