/*
 * Returns one page of ring list data from the repository, taking the start value from Params. The
 * result then goes through a map that hands back each entity unchanged.
 */
package com.quavovel.usecase;

import com.quavovel.data.entity.RingListDataEntity;
import com.quavovel.data.repository.DataRepository;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class GetRingListData extends UseCase<RingListDataEntity,GetRingListData.Params> {


    @Override
    Observable<RingListDataEntity> buildUseCaseObservable(Params params) {
        // The list id is fixed, so only start varies between calls. Each page has 20 rings.
        return DataRepository.getInstance().getRingList("1124",params.start,20)
                .map(new Function<RingListDataEntity, RingListDataEntity>() {
                    @Override
                    public RingListDataEntity apply(RingListDataEntity entity) throws Exception {
                        return entity;
                    }
                });
    }

    /**
     * Only start reaches the request. Neither the constructor nor the factory assigns ringid, so
     * it stays null.
     */
    public static class Params{
        public Params(int start) {
            this.start = start;
        }
        int start;
        String ringid;
        public static Params params(int start){
            return new Params(start);
        }
    }


}
