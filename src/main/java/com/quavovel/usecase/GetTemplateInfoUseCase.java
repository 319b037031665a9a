/*
 * Use case that fetches the template list for one category id from DataRepository as an
 * Observable. Callers build the input with Params.params(id), which carries the id into
 * buildUseCaseObservable.
 */
package com.quavovel.usecase;

import com.ralveno.common.entity.ResponseEntity2;
import com.ralveno.common.entity.TempPlateInfoEntity;
import com.ralveno.common.repository.DataRepository;

import io.reactivex.Observable;

/**
 * 根据 具体 的分类进行刷新 列表内容
 */
public class GetTemplateInfoUseCase extends UseCase<ResponseEntity2<TempPlateInfoEntity>, GetTemplateInfoUseCase.Params> {
    @Override
    Observable<ResponseEntity2<TempPlateInfoEntity>> buildUseCaseObservable(Params params) {
        // The two string arguments are always "0" and "100", whatever the category.
        return DataRepository.getInstance().getTempPlateList(params.pid,"0","100");
    }

    //静态内部类
    public static class Params{
        String pid;
        private Params(String pid){
            this.pid = pid;
        }
        /**
         * Factory method. The constructor is private, so this is the only way to create Params.
         */
        public static Params params(String id){
            return new Params(id);
        }
    }
}
