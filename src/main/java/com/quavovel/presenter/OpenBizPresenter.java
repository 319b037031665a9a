/*
 * Opens a monthly subscription and checks the user's state, passing results to an IOpenBizView.
 * MobOpen sends the good id through the WebJsAPI singleton and maps the returned code to a view
 * call. checkUserState reads the cached user from UserManager, creates a CheckUserState once and
 * reuses it for later checks, and reports success or failure together with the user and check
 * type. onDestroy disposes that use case; onStart does nothing.
 */
package com.quavovel.presenter;

import android.content.Context;

import com.quavovel.data.api.WebJsAPI;
import com.quavovel.data.entity.MobBizOperateResultEntity;
import com.quavovel.data.entity.UserEntity;
import com.quavovel.exception.DefaultErrorBundle;
import com.quavovel.iview.IOpenBizView;
import com.quavovel.manager.UserManager;
import com.quavovel.usecase.CheckUserState;
import com.quavovel.util.LogUtil;

import io.reactivex.observers.DisposableObserver;

/**
 * 包月presenter
 */
public class OpenBizPresenter implements BasePresenter {

    private CheckUserState checkUserState;
    private Context context;
    private IOpenBizView openBizView;

    public OpenBizPresenter(Context context, IOpenBizView iOpenBizView) {
        this.context = context;
        openBizView = iOpenBizView;
    }

    /**
     * 开通包月
     *
     * @param goodID goodID
     */
    public void MobOpen(String goodID) {
        //mob包月
        WebJsAPI.getInstance().requestToPayRinging(goodID, new WebJsAPI.WebJsCallBack() {
            @Override
            public void onResult(MobBizOperateResultEntity mobBizOperateResultEntity) {
                // Code 1 shows success. Code 2 hands the redirect URL and transaction id to the
                // view to start payment. Code 61 passes the returned message to showOpenningMsg.
                // Code -3 and every other code show that message as a failure.
                if (mobBizOperateResultEntity.getCode() == 1) {
                    openBizView.showOpenSuccessMsg();
                } else if (mobBizOperateResultEntity.getCode() == 2) {
                    //跳支付
                    openBizView.starPayApp(mobBizOperateResultEntity.getRedirectUrl(),mobBizOperateResultEntity.getTransactionId());
                } else if (mobBizOperateResultEntity.getCode() == 61) {
                    openBizView.showOpenningMsg(mobBizOperateResultEntity.getMsg());
                } else if (mobBizOperateResultEntity.getCode() == -3) {
                    openBizView.showOpenFailMsg(mobBizOperateResultEntity.getMsg());
                } else {
                    openBizView.showOpenFailMsg(mobBizOperateResultEntity.getMsg());
                }
            }
        });

    }


    @Override
    public void onStart() {

    }

    /**
     * 检测登录状态
     *
     * @param checkType 检测类型
     */
    public void checkUserState(int checkType) {
        // The user from getUserEntity(false) is captured final, so both callbacks report the same
        // user the request was built from.
        final UserEntity userEntity = UserManager.getInstance().getUserEntity(false);
        if (checkUserState == null)
            checkUserState = new CheckUserState();
        executeCheckUserState(userEntity, checkType);
    }

    /**
     * 执行检测登录状态
     *
     * @param userEntity userEntity
     * @param checkType  检测类型
     */
    private void executeCheckUserState(final UserEntity userEntity, final int checkType) {
        // Success is reported from onComplete, not onNext, which only logs; onError wraps the
        // throwable in a DefaultErrorBundle, casting it to Exception, to get the message.
        checkUserState.execute(new DisposableObserver<Object>() {
            @Override
            public void onNext(Object value) {
                LogUtil.e("====>executeCheckUserState onNext value=" + value);
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e("====>executeCheckUserState onError e=" + e);
                openBizView.checkUserStateFail(new DefaultErrorBundle((Exception) e).getErrorMessage(), userEntity, checkType);
            }

            @Override
            public void onComplete() {
                LogUtil.e("====>executeCheckUserState onComplete checkType=" + checkType + " phone=" + userEntity.getMobile());
                openBizView.checkUserStateSuccess(userEntity, checkType);
            }
        }, CheckUserState.Params.params(userEntity.getMobile(), checkType, WebJsAPI.getInstance()));
    }

    @Override
    public void onDestroy() {
        if (checkUserState != null) {
            checkUserState.dispose();
        }
    }
}
