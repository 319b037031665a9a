/*
 * Extends IBaseLoadDataView in raw form and adds no methods, so results arrive untyped.
 */
package com.quavovel.iview;

public interface IGoodListDataView extends IBaseLoadDataView{
}
