/*
 * Loads a page of parts from the repository and tries to attach up to three rings to each part.
 * The part-list observable is mapped, and inside the map each part starts its own getRingList
 * subscription, whose onNext sets the rings on that part. The map returns the same list object it
 * received, so the attached rings live on these shared part instances.
 */
package com.quavovel.usecase;

import com.quavovel.data.entity.DataEntity;
import com.quavovel.data.entity.PartEntity;
import com.quavovel.data.entity.RingEntity;
import com.quavovel.data.repository.DataRepository;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

public class GetPartListData extends UseCase<DataEntity<PartEntity>,GetPartListData.Params> {

    @Override
    Observable<DataEntity<PartEntity>> buildUseCaseObservable(Params params) {
        return DataRepository.getInstance().getPartList(params.type,params.pid,params.start,params.records,params.pictype)
                .map(new Function<DataEntity<PartEntity>, DataEntity<PartEntity>>() {
                    @Override
                    public DataEntity<PartEntity> apply(DataEntity<PartEntity> dataEntity) throws Exception {
                        // For each part, requests its rings starting at 0 with 3 records. Whether
                        // the rings are set before this map returns depends on whether getRingList
                        // emits synchronously.
                        for (PartEntity entity : dataEntity.getList()){
                            DataRepository.getInstance().getRingList(entity.getPid(),0,3)
                                    .subscribe(new DisposableObserver<DataEntity<RingEntity>>() {
                                        @Override
                                        public void onNext(DataEntity<RingEntity> ringEntityDataEntity) {
                                            entity.setRingEntities(ringEntityDataEntity.getList());
                                        }

                                        // Errors from a ring request are swallowed, so that part
                                        // keeps whatever ring entities it had.
                                        @Override
                                        public void onError(Throwable e) {

                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });
                        }
                        // Returns the received entity itself; only its parts may have been
                        // changed.
                        return dataEntity;
                    }
                });
    }
    /**
     * Paging and filter arguments passed to getPartList in declaration order. The constructor is
     * private, so instances come from params.
     */
    public static class Params{
        int type;

        int pid;

        int start;

        int records;

        int pictype;

        private Params(int type, int pid, int start, int records, int pictype) {
            this.type = type;
            this.pid = pid;
            this.start = start;
            this.records = records;
            this.pictype = pictype;
        }

        public static Params params(int type, int pid, int start, int records, int pictype){
            return new Params(type,pid,start,records,pictype);
        }

    }
}
