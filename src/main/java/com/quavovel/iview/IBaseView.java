package com.quavovel.iview;

import com.quavovel.ui.widget.PageContainer;

/**
 * MVP中最基本的View的接口
 * 可以用来根据状态切换页面
 */

public interface IBaseView {
    //切换页面
    void showPageByState(PageContainer.PageState state);
}
