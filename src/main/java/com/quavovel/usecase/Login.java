/*
 * Logs in through the repository, using a type and user info worked out from one optional phone
 * string, and asks for auto-registration.
 */
package com.quavovel.usecase;

import android.text.TextUtils;

import com.quavovel.data.entity.UserEntity;
import com.quavovel.data.repository.DataRepository;

import io.reactivex.Observable;

public class Login extends UseCase<UserEntity,Login.Params> {

    public static final int TYPE_UID = -1; // uid 登录

    public static final int TYPE_PHONE = 2; // phone 登录

    public static final int TYPE_DEVICES = 4 ; //设备号登录

    public static final int AUTO_REGISTER = 1; //自动注册

    public static final int NOT_AUTO_REGISTER = 0;



    @Override
    Observable<UserEntity> buildUseCaseObservable(Params params) {
        // AUTO_REGISTER is passed on every call, whatever the params hold.
        return DataRepository.getInstance().requestLogin(params.type,params.userInfo,AUTO_REGISTER);
    }


    public static class Params{
        //登陆类型 type :-1 uid, 2 手机号, 4 机身设备
        //userinfo :登录的手机号，为空时使用固定设备号
        public String userInfo;

        public int type;

        /**
         * The type is chosen from the input. For null or empty input, such as params(""),
         * TextUtils.isEmpty is true, so the login becomes type 4 and the fixed device number
         * replaces the user info. Any non-empty string becomes a phone login with type 2, and its
         * format is not checked.
         */
        public Params(String user){
            this.userInfo = user;
           if(TextUtils.isEmpty(user)){
               type = TYPE_DEVICES;
               userInfo = "1123121dsadafasdaf"; //写死的设备号
           }else {
               type = TYPE_PHONE;
           }
        }

        public static Params params(String user){
            return new Params(user);
        }

    }
}
