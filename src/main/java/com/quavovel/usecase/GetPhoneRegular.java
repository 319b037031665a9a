/*
 * Fetches PhoneRegularEntity data from the repository. The use case takes no parameter, so its
 * Void argument is ignored.
 */
package com.quavovel.usecase;

import com.quavovel.data.entity.DataEntity;
import com.quavovel.data.entity.PhoneRegularEntity;
import com.quavovel.data.repository.DataRepository;

import io.reactivex.Observable;

public class GetPhoneRegular extends UseCase<DataEntity<PhoneRegularEntity>,Void> {

        @Override
        Observable<DataEntity<PhoneRegularEntity>> buildUseCaseObservable(Void c) {
            return DataRepository.getInstance().getPhoneRegular();
        }
    }
