/*
 * View contract for screens that receive template type info wrapped in ResponseEntity2.
 */
package com.quavovel.iview;

import com.ralveno.common.entity.ResponseEntity2;
import com.ralveno.common.entity.TempPlateTypeInfo;

public interface ITemplateView extends IBaseLoadDataView<ResponseEntity2<TempPlateTypeInfo>> {
}
