package com.quavovel.data.api;

import com.quavovel.util.LogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 页面请求加载状态的观察者
 * <p>
 * Waits until the page request in progress has finished: WebJsAPI calls onNext with itself and
 * then onComplete once the request is answered (or right away when none is running), or onError
 * with a WebJsResponseException when it is still loading after the wait or the page failed.
 * Subclasses override onComplete / onError and call super.
 */
public class WebJsLoadStateObserver implements Observer<WebJsAPI> {

    private Disposable disposable;

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onNext(WebJsAPI webJsAPI) {
        LogUtil.e("====>WebJsLoadStateObserver onNext loadState="
                + (webJsAPI == null ? "null" : String.valueOf(webJsAPI.getWebViewLoadState())));
    }

    @Override
    public void onError(Throwable e) {
        LogUtil.e("====>WebJsLoadStateObserver onError " + e);
    }

    @Override
    public void onComplete() {
        LogUtil.e("====>WebJsLoadStateObserver onComplete");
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
