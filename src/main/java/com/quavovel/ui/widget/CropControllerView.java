/*
 * Supplies the single-image crop screen for the image picker. getLayoutId names the layout, and
 * initView pulls the confirm button and the toolbar out of it. The other overrides set a dark
 * status bar, hand the confirm view back to the picker and apply the crop view's layout params
 * unchanged.
 */
package com.quavovel.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;

import com.quavovel.R;
import com.ypx.imagepicker.utils.PStatusBarUtil;
import com.ypx.imagepicker.views.base.SingleCropControllerView;
import com.ypx.imagepicker.widget.cropimage.CropImageView;

public class CropControllerView extends SingleCropControllerView {

    private TextView tv_confirm ;

    private Toolbar tl_toolbar;


    public CropControllerView(Context context) {
        super(context);
    }

    @Override
    public void setStatusBar() {
        // The cast requires this view to have been created with an Activity context.
        PStatusBarUtil.setStatusBar((Activity) getContext(), Color.parseColor("#151129"), false, true);
    }

    @Override
    public View getCompleteView() {
        // Stays null until initView has run.
        return tv_confirm;
    }

    @Override
    public void setCropViewParams(CropImageView cropImageView, ViewGroup.MarginLayoutParams params) {
        // 如果需要改变CropImageView的layout_margin大小，可以在这里修改
        cropImageView.setLayoutParams(params);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void initView(View rootView) {
        //完成按钮
        tv_confirm  = rootView.findViewById(R.id.tv_confirm);
        tl_toolbar = rootView.findViewById(R.id.tl_toolbar);
        tl_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's back arrow uses the base class's back handling.
                onBackPressed();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.crop_view;
    }
}
