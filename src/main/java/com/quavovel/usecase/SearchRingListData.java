/*
 * Searches ring list data by keyword, one page per call. Params fixes the search type and the page
 * size, so callers supply only the keyword and the start.
 */
package com.quavovel.usecase;

import com.quavovel.data.entity.RingListDataEntity;
import com.quavovel.data.repository.DataRepository;

import io.reactivex.Observable;

public class SearchRingListData extends UseCase<RingListDataEntity , SearchRingListData.Params>{



    @Override
    Observable<RingListDataEntity> buildUseCaseObservable(Params params) {
        return DataRepository.getInstance().searchRingListData(params.type,params.key,params.start,params.records);
    }


    public  static  class Params{
           /**
            * The type is always "3" and records always 10, and start passes straight through. For
            * example, params("abc", 0) requests type "3", start 0 and 10 records.
            */
           public Params(String key, int start) {
            this.key = key;
            this.start = start;
            this.type = "3";
            this.records = 10;
        }

        //搜索的type 传 “3”
        String key; // 搜索的关键字
        String type;
        int start; //页数
        int records; //每页大小

        public static Params params(String key,int start){

            return new Params(key,start);
        }

    }
}
