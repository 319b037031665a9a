/*
 * Same lazy-load and pull-to-refresh setup as BaseFragment, plus logging: a retry from the
 * container shows the loading page first, showPageByState lets subclasses switch pages, and view
 * destruction resets the loaded flag. Its fields hide the base fields of the same names, and
 * onCreateView does not call super, so the base isCreated stays false and super.setUserVisibleHint
 * never reaches loadData. Loading runs only through this class's lazyLoadData.
 */
package com.quavovel.ui.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.quavovel.ui.widget.PageContainer;
import com.quavovel.util.LogUtil;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 支持懒加载 和 刷新的 Fragment
 */
public abstract class BaseLoadDataFragment extends BaseFragment {
    /**
     * Kept after onDestroyView, so a recreated view reuses it and skips the lazyLoadData call in
     * onCreateView; the load then waits for the next setUserVisibleHint.
     */
    protected PageContainer pageContainer;
    protected boolean isCreated = false;
    protected boolean isVisibleToUser = true;//是否可见
    protected boolean isLoadedData = false;//是否加載數據

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.e("===onCreate==" + getClass().getSimpleName());
    }
    @Override
    protected void getIntentData() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser){
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.e("===setUserVisibleHint==" + getClass().getSimpleName() + " isCreated=" + isCreated + "isVisibleToUser=" +
            isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        lazyLoadData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.e("===onCreateView==" + getClass().getSimpleName() + " isVisibleToUser=" + isVisibleToUser);
        isCreated = true;
        getIntentData();
        if (pageContainer == null) {
            pageContainer = new PageContainer(getActivity()) {
                @Override
                protected View createSuccessPage() {
                    return BaseLoadDataFragment.this.createSuccessPage();
                }

                @Override
                protected void reloadData() {
                    // The page stays on loading after the subclass reload until something calls
                    // showPageByState.
                    BaseLoadDataFragment.this.pageContainer.show(PageContainer.PageState.LOADING);
                    BaseLoadDataFragment.this.reloadData();
                }
            };
            pageContainer.show(PageContainer.PageState.LOADING);
            lazyLoadData();
        }
        return pageContainer;
    }

    protected abstract View createSuccessPage();

    class CustomPtrHandler implements PtrHandler {

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // Routes to the three-argument checkCanDoRefresh below, so subclasses override that
            // one to change when a pull may start.
            return BaseLoadDataFragment.this.checkCanDoRefresh(frame, content, header);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            BaseLoadDataFragment.this.onRefreshBegin(frame);
        }
    }

    protected abstract void onRefreshBegin(PtrFrameLayout frame);
    protected void initPtrFrameLayout(PtrFrameLayout refreshLayout){
        // A null handler makes the other overload install this class's CustomPtrHandler, so pulls
        // reach onRefreshBegin here.
        initPtrFrameLayout(refreshLayout, null);
    }

    protected void initPtrFrameLayout(PtrFrameLayout refreshLayout,PtrHandler ptrHandler) {
        if(refreshLayout == null) return;

        // 阻尼系数
        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(3000);
        refreshLayout.setDurationToCloseHeader(1000);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setPullToRefresh(false);
        // 保持刷新头 显示
        refreshLayout.setKeepHeaderWhenRefresh(true);
        final PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(getActivity());
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        refreshLayout.setPtrHandler( ptrHandler == null ? new CustomPtrHandler() : ptrHandler);
    }
    protected boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
        // Lets a pull begin only when the content cannot scroll further up.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    private void lazyLoadData() {
        LogUtil.e("===lazyLoadData==" + "isVisibleToUser=" + isVisibleToUser + " isCreated=" + isCreated + " isLoadedData=" + isLoadedData + getClass().getSimpleName());
        if (isVisibleToUser && isCreated && !isLoadedData) {
            LogUtil.e("===loadData==" + "isVisibleToUser=" + isVisibleToUser + " isCreated=" + isCreated + " isLoadedData=" + isLoadedData + getClass().getSimpleName());
            isLoadedData = true;
            //加载数据
            loadData();
        }
    }

    protected abstract void loadData();

    /**
     * Does nothing before the first onCreateView, when no container exists yet.
     */
    public void showPageByState(PageContainer.PageState state) {
        if (pageContainer != null) {
            pageContainer.show(state);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isCreated = false;
        // Resetting isLoadedData lets loadData run again once a new view exists and the fragment
        // is visible.
        isLoadedData = false;
        // Assumes onCreateView ran, since pageContainer is only set there; detaching it lets the
        // kept container join the next parent.
        ViewParent parent =pageContainer.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(pageContainer);
        }
        LogUtil.e("===onDestroyView==" + getClass().getSimpleName() );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.e("===onDestroy==" + getClass().getSimpleName() );
        isCreated = false;
    }

}
