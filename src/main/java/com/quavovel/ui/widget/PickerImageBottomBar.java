/*
 * Custom bottom bar for the image picker. It shows the selected images in a horizontal list, a
 * count caption and a next button. The picker library calls initView once the layout is inflated,
 * then calls refreshCompleteViewState each time the selection changes. tv_next is handed back as
 * the view that completes the selection. Preview and folder switching are not provided here, and
 * the callbacks for image sets and titles do nothing.
 */
package com.quavovel.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavovel.R;
import com.quavovel.adapter.ImageAdapter;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.ImageSet;
import com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig;
import com.ypx.imagepicker.views.base.PickerControllerView;

import java.util.ArrayList;
import java.util.List;

public class PickerImageBottomBar extends PickerControllerView {


    //数据源
    private List<ImageItem> list = new ArrayList<>();

    private ImageAdapter imageAdapter;

    private RecyclerView rl_image_list;

    private TextView tv_image_size,tv_next;

    /**
     * Only the (Context, int) constructor sets this. Views built from XML keep 0, which the
     * adapter and the caption then use.
     */
    private int maxSize;

    /**
     * 初始化 操作
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public PickerImageBottomBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PickerImageBottomBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PickerImageBottomBar(Context context,int maxSize) {
        super(context);
        this.maxSize = maxSize;
    }

    /**
     * 获取高度
     * @return
     */
    @Override
    public int getViewHeight() {
        // The bar reports a fixed height of 114dp, which the picker uses to lay it out.
        return dp(114);
    }

    /**
     * 设置 选择的Images
     * @param selected
     * @param config
     */
    @Override
    public void refreshCompleteViewState(ArrayList<ImageItem> selected,
                                         BaseSelectConfig config) {
        // A new adapter is built on every refresh, so the list always shows the current selection.
        // This depends on initView having already found rl_image_list and tv_image_size.
        imageAdapter = new ImageAdapter(getContext(),selected,maxSize,52);
        rl_image_list.setAdapter(imageAdapter);
        // Example: with maxSize 9 and 3 images selected, the text reads "选择9张照片效果最佳（3/9）".
        tv_image_size.setText(String.format("选择%d张照片效果最佳（%d/%d）",maxSize,selected.size(),maxSize));
    }

    @Override
    protected void initView(View view) {
        tv_image_size = view.findViewById(R.id.tv_image_size);
        tv_next = view.findViewById(R.id.tv_next);
        rl_image_list = findViewById(R.id.rl_image_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Horizontal orientation makes the selected thumbnails scroll sideways in a single row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rl_image_list.setLayoutManager(layoutManager);
        rl_image_list.addItemDecoration(new ItemDecoration(0,0,0,dp(5)));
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
        // Clicks on tv_next are the picker's complete action. The null results from the other
        // getters mean this bar offers no preview or folder toggle.
        return tv_next;
    }

    @Override
    public View getCanClickToToggleFolderListView() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.picker_bottom_view;
    }

}
