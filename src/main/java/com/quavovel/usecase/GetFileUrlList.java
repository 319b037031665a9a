/*
 * Fetches the file URL list for one ring from the repository. The source value picks which kind of
 * ring file list is requested, and the two constants below supply that value.
 */
package com.quavovel.usecase;

import com.quavovel.data.entity.DataEntity;
import com.quavovel.data.entity.FileUrlEntity;
import com.quavovel.data.repository.DataRepository;

import io.reactivex.Observable;

public class GetFileUrlList extends UseCase<DataEntity<FileUrlEntity>,GetFileUrlList.Params> {


    public static final int ELSE_RING_LIST = 1 ; //他人彩铃文件

    public static final int USER_RING_LIST  = 2; //用户彩铃文件

    @Override
    Observable<DataEntity<FileUrlEntity>> buildUseCaseObservable(Params params) {

        // The repository takes the ring id first and the source second, which is the reverse of
        // the Params constructor order.
        return DataRepository.getInstance().getFileUrlList(params.ringid,params.source);

    }

    public static class Params{

        public Params(int source, String ringid) {

            this.source = source;

            this.ringid = ringid;

        }

        int source;

        String ringid;

        public static Params params(int source,String ringid){

            return new Params(source,ringid);

        }
    }
}
