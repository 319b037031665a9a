package com.quavovel.presenter;

import android.content.Context;

import com.quavovel.iview.ITemplateView;
import com.quavovel.usecase.GetTemplateListUseCase;
import com.ralveno.common.entity.ResponseEntity2;
import com.ralveno.common.entity.TempPlateTypeInfo;

import io.reactivex.observers.DisposableObserver;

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
        // null. onError does nothing, so a failure produces no view call.
        useCase.execute(new DisposableObserver<ResponseEntity2<TempPlateTypeInfo>>() {
            @Override
            public void onNext(ResponseEntity2<TempPlateTypeInfo> value) {
                iTemplateView.loadDataComplete(value);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        },null);
    }
}
