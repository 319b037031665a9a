package com.quavovel.iview;

import com.quavovel.data.entity.RecommendEntity;
import com.quavovel.data.entity.RingEntity;

import java.util.List;

/**
 * MVP中和搜索相关的View
 */

public interface ISearchView extends IBaseLoadDataView<List<RecommendEntity>>{
    //展示历史记录
    void showHistoryData(List<String> mData);

    //加载更多搜索数据成功
    void loadMoreSearchDataComplete(List<RingEntity> mData);
    //加载更多搜索数据失败
    void loadMoreSearchDataFail(String err);
    //加载搜索数据成功
    void loadSearchDataComplete(List<RingEntity> mData);
    //加载搜索数据失败
    void loadSearchDataFail(String err);

    //显示加载起泡
    void showLoading();
    //隐藏加载气泡
    void hideLoading();

}
