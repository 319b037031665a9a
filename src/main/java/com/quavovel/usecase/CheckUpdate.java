/*
 * Builds a check-in request from the running app's version name plus channel and source arguments,
 * and hands back the repository's observable of the check-in entity.
 */
package com.quavovel.usecase;

import com.quavovel.data.entity.ChecKInEntity;
import com.quavovel.data.repository.DataRepository;
import com.quavovel.util.CommonUtils;

import io.reactivex.Observable;

public class CheckUpdate extends UseCase<ChecKInEntity,Void> {

    @Override
    Observable<ChecKInEntity> buildUseCaseObservable(Void c) {
        String versionName = CommonUtils.getAppVersionName();
        String from = "";
        String channel = "";
        return DataRepository.getInstance().requestCheckin(versionName + "",channel,from);
    }
}
