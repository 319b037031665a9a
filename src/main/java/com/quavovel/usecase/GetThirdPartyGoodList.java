/*
 * Fetches the third-party goods list from the repository. The use case takes no parameter, and
 * nothing is passed to the request.
 */
package com.quavovel.usecase;

import com.quavovel.data.entity.DataEntity;
import com.quavovel.data.entity.GoodsEntity;
import com.quavovel.data.repository.DataRepository;

import io.reactivex.Observable;

public class GetThirdPartyGoodList extends UseCase<DataEntity<GoodsEntity>,Void> {


    @Override
    Observable<DataEntity<GoodsEntity>> buildUseCaseObservable(Void aVoid) {
        return DataRepository.getInstance().getThirdPartyGoodList();
    }
}
