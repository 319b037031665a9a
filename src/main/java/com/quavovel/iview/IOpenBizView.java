package com.quavovel.iview;

import com.quavovel.data.entity.UserEntity;

/**
 * MVP中开通业务页面的View
 */

public interface IOpenBizView extends IBaseView {
    //显示加载对话框
    void showProgressDialog(String msg);

    //隐藏加载对话框
    void hideProgressDialog();

    //开通业务成功时刷新UI
    void showOpenSuccessMsg();

    void showOpenningMsg(String errMsg);

    void showOpenFailMsg(String errMsg);

    void checkUserStateSuccess(UserEntity entity, int checkType);

    /**
     * Like the success callback, the failure one hands back a UserEntity and the check type, plus a
     * message.
     */
    void checkUserStateFail(String msg, UserEntity entity, int checkType);

    void starPayApp(String redirectUrl, String transactionId);
}
