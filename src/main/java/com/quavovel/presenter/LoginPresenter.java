/*
 * Handles verification-code checking and login, reporting to an ILoginView. Each action disposes
 * whatever use case is current and replaces it with a new one, so only the latest request stays
 * subscribed. A passed code check chains into loadLogin with the same mobile. Neither path calls
 * requestData, so these requests never set isLoading; the observers' super calls only reset it.
 */
package com.quavovel.presenter;

import android.content.Context;

import com.quavovel.data.entity.ResponseEntity;
import com.quavovel.data.entity.UserEntity;
import com.quavovel.iview.ILoginView;
import com.quavovel.usecase.CheckVcode;
import com.quavovel.usecase.Login;

public class LoginPresenter extends BaseLoadDataPresenter {

    private ILoginView loginView;
    public LoginPresenter(Context context, ILoginView loginView) {
        super(context);

        this.loginView=loginView;
    }
    public void loadLogin(final String mobile){
        // Disposing first cancels a running check or login before useCase is overwritten.
        if (useCase != null) {
            useCase.dispose();
        }
        useCase=new Login();
        useCase.execute(new DefaultDisposableObserver<UserEntity>() {
            @Override
            public void onNext(UserEntity value) {
               loginView.LoginSuccess(value);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
               loginView.LoginFail(e.getMessage());
            }
        }, Login.Params.params(mobile));
    }


    public void checkVcode(final String mobile, String vcode){
        if (useCase != null) {
            useCase.dispose();
        }
        useCase=new CheckVcode();
        useCase.execute(new DefaultDisposableObserver<ResponseEntity>() {
            @Override
            public void onNext(ResponseEntity value) {
                    // A verified code immediately starts login with the same mobile. This disposes
                    // this check and replaces useCase with a Login.
                    loadLogin(mobile);
            }

            @Override
            public void onError(Throwable e) {
                // The failure reaches the view before super.onError clears isLoading.
                loginView.checkFail(e.getMessage());
                super.onError(e);
            }
        }, CheckVcode.params(mobile,vcode));
    }

}
