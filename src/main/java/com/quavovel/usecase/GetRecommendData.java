/*
 * Builds the recommendation page from two repository requests: the banner list, and one 20-item
 * ring-list page for the given list id and start. Observable.zip pairs their emissions into a
 * single RecommendPage. The page appears only after both sources have emitted, and an error from
 * either ends the stream with that error.
 */
package com.quavovel.usecase;

import com.quavovel.data.entity.BannerEntity;
import com.quavovel.data.entity.DataEntity;
import com.quavovel.data.entity.RecommendPage;
import com.quavovel.data.entity.RingListDataEntity;
import com.quavovel.data.repository.DataRepository;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;

public class GetRecommendData extends UseCase<RecommendPage,GetRecommendData.Params> {

    @Override
    Observable<RecommendPage> buildUseCaseObservable(Params params) {

        // zip emits as many pages as the shorter source has items. An extra item from one source
        // waits until the other source emits a partner.
        return Observable.zip(DataRepository.getInstance().getRecommend(),
                DataRepository.getInstance().getRingList(params.pid,params.start,20),
                new BiFunction<DataEntity<BannerEntity>, RingListDataEntity, RecommendPage>() {
                    @Override
                    public RecommendPage apply(DataEntity<BannerEntity> bannerEntityDataEntity, RingListDataEntity ringListDataEntity) throws Exception {

                        RecommendPage page = new RecommendPage();
                        page.setBannerlist(bannerEntityDataEntity.getList());
                        page.setRingEntities(ringListDataEntity.getList());

                        return page;
                    }
                });

    }

    public static class Params{
        public Params(int start, String pid) {
            this.start = start;
            this.pid = pid;
        }
        int start;
        String pid;

        public static Params params(int start,String pid){
            return new Params(start,pid);
        }
    }
}
