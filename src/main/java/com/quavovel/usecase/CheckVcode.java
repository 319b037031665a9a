/*
 * Checks a verification code for a mobile number by passing both values to the repository's
 * checkVcode call and emitting its response entity.
 */
package com.quavovel.usecase;

import com.quavovel.data.entity.ResponseEntity;
import com.quavovel.data.repository.DataRepository;

import io.reactivex.Observable;

public class CheckVcode extends UseCase<ResponseEntity,CheckVcode.Params> {

    @Override
    Observable<ResponseEntity> buildUseCaseObservable(Params params) {
         return DataRepository.getInstance().checkVcode(params.mobile,params.vcode);
    }

    public static Params params(String mobile, String vcode){
        return new Params(mobile,vcode);
    }
    /**
     * Its constructor is private, so instances come only from the static params factory.
     */
    public static class Params{
        private String mobile;
        private String vcode;
        private Params(String mobile, String vcode){
            this.mobile = mobile;
            this.vcode = vcode;
        }
    }

}
