/*
 * Unsubscribes a user by one of two paths, chosen by the phone number's type. Mobile numbers go
 * through a web-JS bridge once the current page has loaded, and a success code yields an
 * order-state entity. Other numbers use the repository's unsubscribeVip with the debug flag and
 * the SMS code. execute uses the same number-type test to choose the thread: mobile requests start
 * on the calling thread and others on a new thread. Results are always delivered on the Android
 * main thread.
 */
package com.quavovel.usecase;

import com.quavovel.data.api.CheckWebJsState;
import com.quavovel.data.api.WebJsAPI;
import com.quavovel.data.entity.MobBizOperateResultEntity;
import com.quavovel.data.entity.OrderStateEntity;
import com.quavovel.data.repository.DataRepository;
import com.quavovel.exception.WebJsResponseException;
import com.quavovel.util.ActivityCollection;
import com.quavovel.util.PhoneNumberCheck;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * 用户退订
 */

public class RequestUnsubscribe extends UseCase<OrderStateEntity,RequestUnsubscribe.Params> {

    @Override
    public void execute(DisposableObserver<OrderStateEntity> observer, Params params) {

        // buildUseCaseObservable checks the phone type again. Both checks read the same number, so
        // the thread choice matches the path that gets built.
        if(PhoneNumberCheck.getInstance().getPhoneType(params.phone) == PhoneNumberCheck.TYPE_MOBILE){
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

    @Override
    Observable<OrderStateEntity> buildUseCaseObservable(Params params) {
        if(PhoneNumberCheck.getInstance().getPhoneType(params.phone) == PhoneNumberCheck.TYPE_MOBILE){
            // Each subscription creates a new page-load check against the current activity. The
            // bridge request starts only after that check reports completion.
            return Observable.create(new ObservableOnSubscribe<OrderStateEntity>() {
                @Override
                public void subscribe(final ObservableEmitter<OrderStateEntity> e) throws Exception {

                    new CheckWebJsState(){

                        @Override
                        protected void OnComplete() {
                             WebJsAPI.getInstance().requestToCancelRinging(params.phone, new WebJsAPI.WebJsCallBack() {
                                 @Override
                                 public void onResult(MobBizOperateResultEntity result) {
                                     OrderStateEntity orderEntity = new OrderStateEntity();
                                     // Only code 1 counts as success: the entity gets end time 0
                                     // and state 4, then it is emitted and the stream completes.
                                     // Any other code becomes a WebJsResponseException carrying
                                     // the bridge's code and message.
                                     if (result.getCode()==1) {
                                         orderEntity.setOrderendtime(0L);
                                         orderEntity.setOrderstate(4);
                                         e.onNext(orderEntity);
                                         e.onComplete();
                                     }else{
                                         e.onError(new WebJsResponseException(result.getCode(),result.getMessage()));
                                     }
                                 }
                             });
                        }

                        @Override
                        protected void OnCancel() {
                            // The wait for the page ended without it: the unsubscribe fails.
                            if (!e.isDisposed()) {
                                e.onError(new WebJsResponseException(WebJsAPI.WEBVIEW_LOADING,"WEBVIEW_LOADING"));
                            }
                        }
                    }.checkLoadState(ActivityCollection.getInstance().getCurrentActivity());
                }
            });
        }else{
            // For non-mobile numbers, the phone, the debug flag and the SMS code go directly to
            // the repository request.
            return DataRepository.getInstance().unsubscribeVip(params.phone,params.debug,params.sms);
        }
    }

    /**
     * Two factories build this. The one-argument form fills debug with 0 and sms with an empty
     * string, and the bridge path reads only phone.
     */
    public static class Params{
         //退订入参接口 phone 支付帐单的手机号 debug=0 sms=退订验证码
         String phone;
         int debug;
         String sms;

        public Params(String phone,int debug,String sms) {
             this.phone = phone;
             this.debug = debug;
             this.sms = sms;
         }

         public static Params params(String phone,int debug,String sms){
             return new Params(phone,debug,sms);
         }

         public static Params params(String phone){
            return new Params(phone,0,"");
          }
    }
}
