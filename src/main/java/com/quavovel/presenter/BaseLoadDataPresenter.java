/*
 * Loads data through one UseCase behind an isLoading flag. onStart calls loadData, then
 * requestData, which sets the flag and calls execute only when no load is running and a use case
 * exists. Subclasses override execute or run the use case themselves. onDestroy disposes the
 * current use case.
 */
package com.quavovel.presenter;

import android.content.Context;

import com.quavovel.usecase.UseCase;
import com.quavovel.util.LogUtil;

import io.reactivex.observers.DisposableObserver;

/**
 * 01.用于封装数据加载和数据逻辑分发
 * 02.封装加载状态
 * 03.调用useCase执行回调
 */
public class BaseLoadDataPresenter implements BasePresenter {


    protected UseCase useCase;
    protected Context context;
    /**
     * Set true only in requestData and cleared by DefaultDisposableObserver when a stream errors
     * or completes.
     */
    protected boolean isLoading;

    public BaseLoadDataPresenter(Context context) {
        this(context, null);
    }

    public BaseLoadDataPresenter(Context context, UseCase useCase) {
        this.context = context;
        this.useCase = useCase;
    }

    @Override
    public void onStart() {
        loadData();
    }

    @Override
    public void onDestroy() {
        if (useCase != null) {
            useCase.dispose();
        }
    }


    /**
     * 加载数据
     */
    public void loadData() {
        requestData();
    }

    /**
     * 加载数据,执行useCase
     */
    protected void requestData() {
        if (isLoading) {
            return;
        }
        if (useCase != null) {
            isLoading = true;
            execute();
        }
    }

    protected void execute() {
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * Non-static, so its callbacks reset the enclosing presenter's isLoading; overrides of onError
     * or onComplete must call super to keep that.
     */
    abstract class DefaultDisposableObserver<T> extends DisposableObserver<T> {

        @Override
        public void onError(Throwable e) {
            LogUtil.e("==onError==" + e);
            isLoading = false;
        }
        @Override
        public void onComplete() {
            isLoading = false;
        }
    }
}
