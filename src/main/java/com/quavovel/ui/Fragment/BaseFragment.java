/*
 * Hosts a fragment's content in a PageContainer and loads its data lazily, only once the fragment
 * is both created and visible. onCreateView builds the container the first time, shows the loading
 * page and tries a load, and setUserVisibleHint records visibility and tries again. lazyLoadData
 * checks the three flags before calling loadData. Subclasses supply the success page, loadData and
 * reloadData, and can set up a pull-to-refresh frame whose default handler routes back to
 * overridable methods here.
 */
package com.quavovel.ui.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ListView;

import com.quavovel.ui.widget.PageContainer;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public abstract class BaseFragment extends Fragment{
    private PageContainer pageContainer;
    protected boolean isCreated = false;
    /**
     * Starts true so a fragment whose visibility hint is never set still loads on its first
     * onCreateView.
     */
    protected boolean isVisibleToUser = true;
    protected boolean isLoadedData = false;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    protected void getIntentData() {
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        isCreated = true;
        getIntentData();
        if (pageContainer == null) {
            // Built only once and kept when the view is destroyed; its success page and reload
            // requests are forwarded to the subclass.
            pageContainer = new PageContainer(getActivity()) {
                @Override
                protected View createSuccessPage() {
                    return BaseFragment.this.createSuccessPage();
                }

                @Override
                protected void reloadData() {
                    BaseFragment.this.reloadData();
                }
            };
            pageContainer.show(PageContainer.PageState.LOADING);
            // If the hint already arrived as false, nothing loads here and the load waits for a
            // later setUserVisibleHint(true).
            lazyLoadData();
        }
        return pageContainer;
    }

    protected abstract void reloadData();

    protected abstract View createSuccessPage();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        lazyLoadData();
    }
    private void lazyLoadData() {
        // isLoadedData is set before loadData, so a repeat call during loading starts nothing; it
        // is not reset on view destruction here, so data loads once per instance.
        if (isVisibleToUser && isCreated && !isLoadedData) {
            isLoadedData = true;
            //加载数据
            loadData();
        }
    }
    protected abstract void loadData();
    /**
     * Unchecked cast: the caller's target type picks T, so a mismatched view fails with
     * ClassCastException at the assignment.
     */
    protected <T extends View> T getViewById(View view, int id) {
        return (T) view.findViewById(id);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isCreated = false;
        if (pageContainer != null) {
            ViewParent parent = pageContainer.getParent();
            // A view can have only one parent, so detaching the kept container lets the next
            // onCreateView return it again.
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(pageContainer);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isCreated = false;
    }
    class CustomPtrHandler implements PtrHandler {

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            return BaseFragment.this.checkCanDoRefresh(frame, content, header, this);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            BaseFragment.this.onRefreshBegin(frame);
        }
        public boolean isListViewReachTopEdge(ListView listView) {
            // Reads getChildAt(0) directly, so at least one row must be laid out; true only when
            // row 0 is first and flush with the list's top.
            return listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() == 0;
        }
    }
    protected void onRefreshBegin(PtrFrameLayout frame) {

    }
    protected void initPtrFrameLayout(PtrFrameLayout refreshLayout,PtrHandler ptrHandler) {
        if(refreshLayout == null) return;

        // 阻尼系数
        refreshLayout.setResistance(1.7f);
        // A pull of 1.2 times the header height triggers refresh, the two durations are
        // milliseconds, and setPullToRefresh(false) starts refresh on release, not mid-pull.
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(3000);
        refreshLayout.setDurationToCloseHeader(1000);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setPullToRefresh(false);
        // 保持刷新头 显示
        refreshLayout.setKeepHeaderWhenRefresh(true);
        final PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(getActivity());
        refreshLayout.setHeaderView(header);
        // The header is both the shown view and a UI handler, so it receives the pull and refresh
        // state changes it draws.
        refreshLayout.addPtrUIHandler(header);

        refreshLayout.setPtrHandler(ptrHandler == null ? new CustomPtrHandler() : ptrHandler);
    }
    protected boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header, CustomPtrHandler ptrHandler) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }
}
