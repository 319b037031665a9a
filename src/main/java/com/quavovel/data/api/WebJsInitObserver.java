package com.quavovel.data.api;

import com.quavovel.util.LogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 页面初始化结果的观察者
 * <p>
 * Waits for the hidden page to report "init". WebJsAPI calls it either directly (onNext then
 * onComplete when the page is already ready) or through a published Observable: onNext with the
 * init state and onComplete on success, onError when the init attempts fail. Subclasses override
 * onComplete / onError and call super.
 * <p>
 * The same observer may be subscribed again after an error (a retry), so it does not insist on a
 * single subscription the way DisposableObserver does: each new subscription replaces the last.
 */
public class WebJsInitObserver implements Observer<Integer> {

    private final String name;
    private Disposable disposable;

    public WebJsInitObserver(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onNext(Integer initState) {
        LogUtil.e("====>WebJsInitObserver[" + name + "] onNext initState=" + initState);
    }

    @Override
    public void onError(Throwable e) {
        LogUtil.e("====>WebJsInitObserver[" + name + "] onError " + e);
    }

    @Override
    public void onComplete() {
        LogUtil.e("====>WebJsInitObserver[" + name + "] onComplete");
    }

    /**
     * Stops listening to the current subscription, if any.
     */
    public void dispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
