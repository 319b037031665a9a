/*
 * Loads one template's details through the inherited use case and forwards the result or the error
 * message to the view.
 */
package com.quavovel.presenter;

import android.content.Context;

import com.quavovel.iview.ITemplateInfoView;
import com.quavovel.usecase.GetTemplateInfoUseCase;
import com.ralveno.common.entity.ResponseEntity2;
import com.ralveno.common.entity.TempPlateInfoEntity;

import io.reactivex.observers.DisposableObserver;

public class TemplateDetailPresenter extends BaseLoadDataPresenter {
    private ITemplateInfoView loadDataView;

    public TemplateDetailPresenter(Context mContext, ITemplateInfoView loadDataView) {
        super(mContext, new GetTemplateInfoUseCase());
        this.loadDataView = loadDataView;
    }


    /**
     * The id is wrapped in the use case's params; each emitted response goes to loadDataComplete,
     * an error passes only its message to loadDataFail, and completion does nothing.
     */
    public void loadData(String tem_id) {
        useCase.execute(new DisposableObserver<ResponseEntity2<TempPlateInfoEntity>>() {
            @Override
            public void onNext(ResponseEntity2<TempPlateInfoEntity> value) {
                loadDataView.loadDataComplete(value);
            }

            @Override
            public void onError(Throwable e) {
                loadDataView.loadDataFail(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        },GetTemplateInfoUseCase.Params.params(tem_id));
    }
}
