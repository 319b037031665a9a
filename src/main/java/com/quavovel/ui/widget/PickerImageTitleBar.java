/*
 * Custom title bar for the image picker, 44dp tall, with a back button and a title view. The back
 * button first lets the picker handle the back press, then finishes the activity that
 * ActivityCollection reports as current. All other picker callbacks do nothing or return null, so
 * this bar offers no preview, complete or folder toggle actions.
 */
package com.quavovel.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quavovel.R;
import com.quavovel.util.ActivityCollection;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.ImageSet;
import com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig;
import com.ypx.imagepicker.views.base.PickerControllerView;

import java.util.ArrayList;

public class PickerImageTitleBar extends PickerControllerView {

    private ImageView iv_back;
    private TextView tv_title;
    public PickerImageTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PickerImageTitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PickerImageTitleBar(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.picker_titlebar;
    }

    @Override
    public int getViewHeight() {
        return dp(44);
    }


    @Override
    protected void initView(View view) {
        iv_back = view.findViewById(R.id.iv_back);
        tv_title = view.findViewById(R.id.tv_title);
        // Clicking back runs the picker's onBackPressed first. It then finishes the current
        // activity taken from ActivityCollection, so the screen closes even if the picker leaves
        // it open.
        iv_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                ActivityCollection.getInstance().getCurrentActivity().finish();
            }
        });
    }

    @Override
    public void onImageSetSelected(ImageSet imageSet) {

    }

    @Override
    public void onTransitImageSet(boolean b) {

    }

    @Override
    public void setTitle(String s) {

    }

    @Override
    public View getCanClickToIntentPreviewView() {
        return null;
    }

    @Override
    public View getCanClickToCompleteView() {
        return null;
    }

    @Override
    public void refreshCompleteViewState(ArrayList<ImageItem> arrayList, BaseSelectConfig baseSelectConfig) {

    }

    @Override
    public View getCanClickToToggleFolderListView() {
        return null;
    }
}
