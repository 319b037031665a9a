package com.quavovel.presenter;

import android.content.Context;

import com.quavovel.iview.ITemplateView;
import com.quavovel.ui.widget.PageContainer;
import com.quavovel.usecase.GetTemplateListUseCase;
import com.ralveno.common.entity.ResponseEntity2;
import com.ralveno.common.entity.TempPlateTypeInfo;

/**
 * Fetches the template type list as soon as the presenter starts.
 */
public class TemplateListPresenter extends BaseLoadDataPresenter {

    private ITemplateView iTemplateView;

    public TemplateListPresenter(Context mContext, ITemplateView iTemplateView) {
        super(mContext, new GetTemplateListUseCase());
        this.iTemplateView = iTemplateView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after the base onStart on every start. This use case takes no parameters, hence
        // null. A failure shows the error page and passes the message on.
        useCase.execute(new DefaultDisposableObserver<ResponseEntity2<TempPlateTypeInfo>>() {
            @Override
            public void onNext(ResponseEntity2<TempPlateTypeInfo> value) {
                iTemplateView.loadDataComplete(value);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                iTemplateView.showPageByState(PageContainer.PageState.ERROR);
                iTemplateView.loadDataFail(e.getMessage());
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        },null);
    }
}
