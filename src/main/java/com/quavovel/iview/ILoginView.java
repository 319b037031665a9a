/*
 * Login views receive a UserEntity on success and plain messages for login or check failures.
 */
package com.quavovel.iview;

import com.quavovel.data.entity.UserEntity;

/**
 * MVP中和登录相关页面的View
 */

public interface ILoginView extends IBaseLoadDataView<UserEntity> {
    void LoginSuccess(UserEntity entity); //登录成功返回用户信息
    void LoginFail(String msg); //登录失败
    void checkFail(String msg);
}
