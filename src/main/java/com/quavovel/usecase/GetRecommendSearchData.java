/*
 * Fetches recommended search data for a numeric type by passing the Integer parameter straight to
 * the repository. An example of that type is SEARCH_HOT_RECOMMEND, which is 2.
 */
package com.quavovel.usecase;

import com.quavovel.data.entity.DataEntity;
import com.quavovel.data.entity.RecommendEntity;
import com.quavovel.data.repository.DataRepository;

import io.reactivex.Observable;

public class GetRecommendSearchData extends UseCase<DataEntity<RecommendEntity> , Integer>{


    public final static int SEARCH_HOT_RECOMMEND = 2;  //搜索热门推荐


    @Override
    Observable<DataEntity<RecommendEntity>> buildUseCaseObservable(Integer type) {
        return DataRepository.getInstance().getRecommendSearchData(type);
    }
}
