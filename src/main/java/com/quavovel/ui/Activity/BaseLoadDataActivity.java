/*
 * Base for screens whose body switches between loading, success and failure views. onCreate builds
 * a PageContainer whose success page and reload action forward to the subclass's createSuccessPage
 * and reloadData, inflates a shared layout with a title bar, and adds the container to ll_root.
 * Subclasses set up the title bar and start their work in loadData, then call showPageByState to
 * switch views. Two static helpers measure the status bar and paint a strip of that height.
 */
package com.quavovel.ui.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavovel.R;
import com.quavovel.ui.widget.PageContainer;

/**
 * 带PageContainer的BaseActivity，适用于页面的加载成功、加载中、加载失败的显示
 */

public abstract class BaseLoadDataActivity extends BaseActivity {
    private PageContainer pageContainer;
    protected LinearLayout ll_root;
    protected RelativeLayout rl_title_bar;
    protected ImageView iv_left;
    protected ImageView iv_right;
    protected TextView tv_right_text;
    protected TextView tv_title_text;

    /**
     * 执行子类的数据加载
     */
    protected abstract void loadData();

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pageContainer = new PageContainer(this) {
            @Override
            protected View createSuccessPage() {
                return BaseLoadDataActivity.this.createSuccessPage();
            }

            @Override
            protected void reloadData() {
                BaseLoadDataActivity.this.reloadData();
            }
        };
        setContentView(R.layout.activity_base_view);
        ll_root = getViewById( R.id.ll_root);
        rl_title_bar = getViewById( R.id.rl_title_bar);
        iv_left = getViewById( R.id.iv_left);
        iv_right= getViewById( R.id.iv_right);
        tv_title_text = getViewById( R.id.tv_title_text);
        tv_right_text = getViewById( R.id.tv_right_text);
        // Weight 1 with match_parent lets the container take whatever space ll_root leaves after
        // its other children.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT,1.0f);
        ll_root.addView(pageContainer,params);

        // Called last, after every title-bar view is looked up, so subclasses can use those fields
        // inside loadData.
        loadData();//调用子类的数据加载
    }

    /**
     * Returns the system status_bar_height dimension in pixels, or 0 before KitKat or when the
     * resource is not found.
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        int resourceId = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            resourceId = context.getResources().getIdentifier(
                    "status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = context.getResources()
                        .getDimensionPixelSize(resourceId);
            }
            return statusBarHeight;
        } else {
            return 0;
        }
    }

    /**
     * Appends a strip of status-bar height in the given color to the activity's content frame;
     * does nothing when the height is 0.
     */
    public static void addStatusBarBackground(Activity activity, int color) {
        int heightStatus = getStatusBarHeight(activity);
        if (heightStatus <= 0) {
            return;
        }

        ViewGroup frameLayout = (FrameLayout) activity
                .findViewById(android.R.id.content);
        FrameLayout frameLayoutStatus = new FrameLayout(activity);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, heightStatus);
        frameLayoutStatus.setLayoutParams(layoutParams);
        TypedValue typedValue = new TypedValue();
        TypedArray typedArray = activity.obtainStyledAttributes(
                typedValue.data, new int[] { R.attr.colorPrimary });
        typedArray.recycle();
        frameLayoutStatus.setBackgroundColor(color);
        frameLayout.addView(frameLayoutStatus);
    }

    /**
     * 创建加载成功时显示的页面
     * @return
     */
    protected abstract View createSuccessPage();
    protected abstract void reloadData();
    /**
     * Does nothing if called before onCreate has created the container.
     */
    public void showPageByState(PageContainer.PageState state){
        if(pageContainer != null){
            pageContainer.show(state);
        }
    }
}
