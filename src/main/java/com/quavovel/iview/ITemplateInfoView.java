/*
 * View contract for screens that receive one template entity wrapped in ResponseEntity2.
 */
package com.quavovel.iview;

import com.ralveno.common.entity.ResponseEntity2;
import com.ralveno.common.entity.TempPlateInfoEntity;

public interface ITemplateInfoView extends IBaseLoadDataView<ResponseEntity2<TempPlateInfoEntity>> {
}
