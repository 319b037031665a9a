/*
 * A frame that shows one of four full-size pages (loading, empty, error, or the subclass's success
 * content) and hides the others. Each page is created and added the first time it is shown, then
 * only switched between VISIBLE and GONE. Construction shows the loading page, and clicking the
 * error page calls reloadData. Subclasses supply the success view and the reload logic.
 */
package com.quavovel.ui.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.quavovel.R;

public abstract class PageContainer  extends FrameLayout {

    public enum PageState {
        /**
         * UNKNOWN has no page of its own; show falls back to the error page for it.
         */
        LOADING,SUCCESS,ERROR,EMPTY,UNKNOWN
    }

    /**
     * Starts as UNKNOWN, but every constructor immediately sets it to LOADING.
     */
    private PageState currentPageState = PageState.UNKNOWN;
    /**
     * Each page stays null until it is first shown, and the hide helpers skip pages that are still
     * null.
     */
    private View loadingPage;
    private View emptyPage;
    private View errorPage;
    private View successPage;

    public PageContainer(Context context) {
        super(context);
        // Only the loading page is built here, so no abstract method runs while the superclass
        // constructor is active and subclass fields are still unset.
        initView();
    }

    public PageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PageContainer(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        //默认显示加载中的page
        show(PageState.LOADING);
    }

    //可以根据不同的状态切换page
    public void show(PageState currentPageState){
        // The requested state is stored as given. For example, show(UNKNOWN) stores UNKNOWN while
        // displaying the error page.
        this.currentPageState = currentPageState;
        if(this.currentPageState == PageState.LOADING){
            showLoadingPage();

        }else if(this.currentPageState == PageState.SUCCESS){
            showSuccessPage();

        }else if(this.currentPageState == PageState.EMPTY){
            showEmptyPage();
        }else if(this.currentPageState == PageState.ERROR){
            showErrorPage();
        }else{
            // 其他状态兜底显示错误页面
            showErrorPage();
        }
    }

    private void showLoadingPage() {
        // The view is added once, at full size, and reused on every later show.
        if(loadingPage == null){
            loadingPage = createLoadingPage();
            addView(loadingPage,FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        }
        loadingPage.setVisibility(View.VISIBLE);

        //隐藏其他page
        hideEmptyPage();
        hideErrorPage();
        hideSuccessPage();
    }
    private void showEmptyPage() {
        if(emptyPage == null){
            emptyPage = createEmptyPage();
            addView(emptyPage,FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        }
        emptyPage.setVisibility(View.VISIBLE);

        hideLoadingPage();
        hideSuccessPage();
        hideErrorPage();
    }
    private void showSuccessPage() {
        if(successPage == null){
            // createSuccessPage runs only the first time SUCCESS is shown, so a subclass builds
            // its content once per container.
            successPage = createSuccessPage();
            addView(successPage,FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        }
        successPage.setVisibility(View.VISIBLE);
        hideLoadingPage();
        hideEmptyPage();
        hideErrorPage();
    }

    private void showErrorPage() {
        if(errorPage == null){
            errorPage = createErrorPage();
            addView(errorPage,FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        }
        errorPage.setVisibility(View.VISIBLE);
        hideEmptyPage();
        hideLoadingPage();
        hideSuccessPage();
    }

    private View createLoadingPage() {
        //默认视图
        return View.inflate(getContext(), R.layout.default_loading_view,null);
    }
    private View createEmptyPage() {
        // 默认视图
        return View.inflate(getContext(), R.layout.default_empty_view, null);
    }
    private View createErrorPage() {
        // 默认视图
        View errorPage = View.inflate(getContext(), R.layout.default_error_view, null);
        // The container does not switch to loading by itself; it stays on the error page until
        // reloadData or a caller invokes show.
        errorPage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击重新加载
                reloadData();
            }
        });
        return errorPage;
    }
    // 创建成功的视图
    protected abstract View createSuccessPage();
    /*重新加载数据，由子类实现*/
    protected abstract void reloadData();

    /**
     * Hidden pages use GONE, so the frame skips them when measuring and laying out.
     */
    private void hideEmptyPage() {
        if (emptyPage != null) {
            emptyPage.setVisibility(View.GONE);
        }
    }

    private void hideLoadingPage() {
        if (loadingPage != null) {
            loadingPage.setVisibility(View.GONE);
        }
    }

    private void hideErrorPage() {
        if (errorPage != null) {
            errorPage.setVisibility(View.GONE);
        }
    }

    private void hideSuccessPage() {
        if (successPage != null) {
            successPage.setVisibility(View.GONE);
        }
    }

}
