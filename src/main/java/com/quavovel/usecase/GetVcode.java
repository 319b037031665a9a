/*
 * Requests a verification code for a phone number. The type tells the repository what the code is
 * for, and the constants below name the values listed in the Params comment.
 */
package com.quavovel.usecase;

import com.quavovel.data.repository.DataRepository;

import io.reactivex.Observable;

public class GetVcode extends UseCase<Object,GetVcode.Params> {

    public static final int TYPE_BIND = 0;   // 绑定手机号码

    public static final int TYPE_UNSUBSCRIBE = 2;   // 退订

    public static final int TYPE_CHECK = 6;  // 验证


    @Override
    Observable<Object> buildUseCaseObservable(Params params) {
        return DataRepository.getInstance().getVcode(params.phone,params.type);
    }

    public static class Params{
        private  String phone;
        private int type; //0 绑定手机号码,2、退订,6 验证
        /**
         * The request reads only phone and type.
         */
        private int VcodeType;
        private String key;

        public Params(String phone,int type) {
            this.phone = phone;
            this.type = type;
        }


        public static Params params(String phone,int type){
             return new Params(phone,type);
        }

    }
}
