/*
 * Rank views get DataEntity<PartEntity> pages, with refresh callbacks kept separate from the
 * inherited first-load ones.
 */
package com.quavovel.iview;

import com.quavovel.data.entity.DataEntity;
import com.quavovel.data.entity.PartEntity;

/**
 * MVP中DataEntity类型的View
 */

public interface IRankView extends IBaseLoadDataView<DataEntity<PartEntity>> {
    void loadRefreshDataComplete(DataEntity<PartEntity> result);
    void loadRefreshDataFail(String err);
}
