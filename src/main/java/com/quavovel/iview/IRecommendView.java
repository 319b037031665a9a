package com.quavovel.iview;

import com.quavovel.data.entity.RecommendPage;
import com.quavovel.data.entity.RingEntity;

import java.util.List;

/**
 * MVP中和推荐页面相关的View
 */

public interface IRecommendView extends IBaseLoadDataView<RecommendPage> {
    //刷新页面完成
    void loadRefreshDataComplete(RecommendPage mData);
    //加载更多
    void loadMoreDataComplete(List<RingEntity> mData);
    //刷新失败
    void loadRefreshDataFail(String msg);
    //加载更多
    void loadMoreDataFail(String msg);
}
