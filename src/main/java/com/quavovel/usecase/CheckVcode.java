package com.quavovel.usecase;

import com.quavovel.data.entity.ResponseEntity;
import com.quavovel.data.repository.DataRepository;

import io.reactivex.Observable;

/**
 * Sends the mobile number and the code to the repository in that order.
 */
public class CheckVcode extends UseCase<ResponseEntity,CheckVcode.Params> {

    @Override
    Observable<ResponseEntity> buildUseCaseObservable(Params params) {
         return DataRepository.getInstance().checkVcode(params.mobile,params.pwd);
    }

    /**
     * Params has a private constructor, so it can only be built here.
     */
    public static Params params(String mobile, String pwd){
        return new Params(mobile,pwd);
    }
    public static class Params{
        private String mobile;
        private String pwd;
        private Params(String mobile, String pwd){
            this.mobile = mobile;
            this.pwd = pwd;
        }
    }

}
