/*
 * Asks a web-JS bridge for a phone number's ringing state and stores the returned code as the
 * user's ring-VIP value. execute checks its inputs, then subscribes the caller's observer to the
 * observable from buildUseCaseObservable. That observable wraps the bridge callback, so a loading
 * result becomes an error and any other result is emitted once. Each emitted result is saved to
 * the user manager before the observer sees it. The thread that starts the request depends on the
 * number type, and results are always delivered on the Android main thread.
 */
package com.quavovel.usecase;

import android.text.TextUtils;

import com.quavovel.data.api.WebJsAPI;
import com.quavovel.data.entity.MobBizOperateResultEntity;
import com.quavovel.data.entity.OrderStateEntity;
import com.quavovel.exception.WebJsResponseException;
import com.quavovel.manager.UserManager;
import com.quavovel.util.LogUtil;
import com.quavovel.util.PhoneNumberCheck;
import com.quavovel.util.Preconditions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * 查询用户信息
 */

public class CheckUserState extends UseCase<Object,CheckUserState.Params> {

    /**
     * Values meant for the type argument of Params.
     */
    public static final int ORDER_STATE = 0;
    public static final int CRBT_STATE = 1;
    public static final int ALL_STATE = 2;

    @Override
    public void execute(DisposableObserver<Object> observer, Params params) {
        Preconditions.checkNotNull(observer);
        String phone = params.phone;

        // A missing bridge or an empty or null phone makes execute return silently, so the
        // observer is never subscribed and receives no onNext, onError or onComplete.
        if(params.webJsAPI == null || TextUtils.isEmpty(phone)){
            return;
        }

        // Mobile numbers skip subscribeOn, so the bridge request starts on the thread that calls
        // execute. Other number types start it on a new thread. Both branches observe on the main
        // thread and register the disposable with the base class.
        if(PhoneNumberCheck.getInstance().getPhoneType(phone) == PhoneNumberCheck.TYPE_MOBILE){
            final Disposable disposable = buildUseCaseObservable(params)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(observer);

            addDisposable(disposable);
        }else {
            final Disposable disposable = buildUseCaseObservable(params)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(observer);

            addDisposable(disposable);
        }
    }

    /**
     * Turns the callback-based bridge call into an Observable, so each subscription issues a new
     * requestToGetRingingState call. Results that arrive after disposal are dropped.
     */
    private Observable getCheckVIPObservable(WebJsAPI webJsAPI,String phone){
        return Observable.create(new ObservableOnSubscribe<MobBizOperateResultEntity>() {
            @Override
            public void subscribe(final ObservableEmitter<MobBizOperateResultEntity> e) throws Exception {
                webJsAPI.requestToGetRingingState(phone, new WebJsAPI.WebJsCallBack() {
                    @Override
                    public void onResult(MobBizOperateResultEntity result) {
                       if(!e.isDisposed()){
                           // A WEBVIEW_LOADING code ends the stream with a WebJsResponseException
                           // carrying that code. Any other code is emitted once, followed by
                           // completion.
                           if (result.getCode()==WebJsAPI.WEBVIEW_LOADING) {
                               LogUtil.e("====>checkuserstate getCheckVIPObservable WEBVIEW_LOADING");
                               e.onError(new WebJsResponseException(WebJsAPI.WEBVIEW_LOADING,"WEBVIEW_LOADING"));
                           }else{
                               e.onNext(result);
                               e.onComplete();
                           }
                       }
                    }
                });
            }
        }).doOnNext(new Consumer<MobBizOperateResultEntity>() {
            @Override
            public void accept(MobBizOperateResultEntity result) throws Exception {
                LogUtil.e("getCheckVIPObservable doonnext mob ==" + result);
                // Runs before the observer's onNext. A new OrderStateEntity whose ring-VIP value
                // is the raw result code is handed to the user manager.
                OrderStateEntity entity = new OrderStateEntity();
                entity.setIsRingVip(result.getCode());
                UserManager.getInstance().setOrderStateEntity(entity);
            }
        });
    }

    @Override
    Observable<Object> buildUseCaseObservable(Params params) {
        // Only the bridge and the phone shape the request; the type stored in Params is not read
        // here.
        return getCheckVIPObservable(params.webJsAPI,params.phone);
    }




    /**
     * Read directly by the enclosing class. The phone and the bridge are the fields execute
     * requires to be present.
     */
    public static class Params{
        private int type;
        private  String phone;
        private WebJsAPI webJsAPI;

        public Params(String phone, int type, WebJsAPI webJsAPI) {
            this.phone = phone;
            this.type = type;
            this.webJsAPI = webJsAPI;
        }

        public static Params params(String phone,int type,WebJsAPI webJsAPI){
            return new Params(phone,type,webJsAPI);
        }


    }
}
