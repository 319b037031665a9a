/*
 * Use case that needs no input and fetches the template category tags from DataRepository as an
 * Observable.
 */
package com.quavovel.usecase;

import com.ralveno.common.entity.ResponseEntity2;
import com.ralveno.common.entity.TempPlateTypeInfo;
import com.ralveno.common.repository.DataRepository;

import io.reactivex.Observable;

/**
 * 获取模板的分类标签
 */
public class GetTemplateListUseCase extends UseCase<ResponseEntity2<TempPlateTypeInfo>, Void> {


    @Override
    Observable<ResponseEntity2<TempPlateTypeInfo>> buildUseCaseObservable(Void unused) {
        // Every call goes back to the repository; nothing is cached here.
        return DataRepository.getInstance().getTempPlateType();
    }
}
