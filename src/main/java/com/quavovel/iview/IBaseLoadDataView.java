package com.quavovel.iview;

/**
 * MVP中和获取数据有关的View的接口
 */

public interface IBaseLoadDataView<T> extends IBaseView {
    /**
     * 加载数据成功
     */
    void loadDataComplete(T result);

    /**
     * 加载数据失败
     */
    void loadDataFail(String msg);

}
