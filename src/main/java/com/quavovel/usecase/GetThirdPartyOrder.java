/*
 * Requests a third-party order for a phone number and an order id, passes an extra params string
 * alongside them, and emits the repository's order info entity.
 */
package com.quavovel.usecase;

import com.quavovel.data.entity.OrderInfoEntity;
import com.quavovel.data.repository.DataRepository;

import io.reactivex.Observable;

public class GetThirdPartyOrder extends UseCase<OrderInfoEntity,GetThirdPartyOrder.Params> {

    @Override
    Observable<OrderInfoEntity> buildUseCaseObservable(Params params) {
        return DataRepository.getInstance().getThirdPartyOrder(params.phone,params.orderid,params.params);
    }

    /**
     * Its constructor is private, so instances come from params. The repository receives phone,
     * orderid and params in that order.
     */
    public static class Params{
        String phone;
        String orderid;
        String params;

        private Params(String phone,String orderid, String params) {
            this.phone = phone;
            this.orderid = orderid;
            this.params = params;
        }

        public static Params params(String phone,String orderid, String params){
            return new Params(phone,orderid,params);
        }
    }
}
