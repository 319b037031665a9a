/*
 * Configures the image picker for this app. getUiConfig applies a dark theme and plugs in custom
 * title and bottom bars, a check-box item view and the crop controller. The other callbacks show
 * tips as toasts, load images through Glide and decline the interception hooks, so the picker
 * keeps its default flow. The maximum count given to the constructor reaches only the bottom bar.
 */
package com.quavovel.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.quavovel.R;
import com.quavovel.util.UIUtils;
import com.ypx.imagepicker.adapter.PickerItemAdapter;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig;
import com.ypx.imagepicker.data.ICameraExecutor;
import com.ypx.imagepicker.data.IReloadExecutor;
import com.ypx.imagepicker.data.ProgressSceneEnum;
import com.ypx.imagepicker.presenter.IPickerPresenter;
import com.ypx.imagepicker.views.PickerUiConfig;
import com.ypx.imagepicker.views.PickerUiProvider;
import com.ypx.imagepicker.views.base.PickerControllerView;
import com.ypx.imagepicker.views.base.PickerItemView;
import com.ypx.imagepicker.views.base.SingleCropControllerView;
import com.ypx.imagepicker.views.wx.WXItemView;

import java.util.ArrayList;

public class ImagePickerPresenter implements IPickerPresenter {

    /**
     * Maximum number of items the bottom bar is built with.
     */
    private int maxSize;

    public ImagePickerPresenter(int maxSize){
        this.maxSize = maxSize;
    }

    @NonNull
    @Override
    public PickerUiConfig getUiConfig(@Nullable Context context) {
        PickerUiConfig config = new PickerUiConfig();
        config.setThemeColor(Color.parseColor("#151129"));
        config.setShowStatusBar(true);
        config.setStatusBarColor(Color.parseColor("#151129"));
        config.setPickerBackgroundColor(Color.parseColor("#151129"));
        config.setFolderListOpenDirection(2);
        config.setFolderListOpenMaxMargin(0);
        config.setPickerUiProvider(new PickerUiProvider() {
            @Override
            public PickerControllerView getTitleBar(Context context) {
                return new PickerImageTitleBar(context);
            }

            @Override
            public PickerControllerView getBottomBar(Context context) {
                return new PickerImageBottomBar(context,maxSize);
            }

            @Override
            public PickerItemView getItemView(Context context) {
                // The cast requires the default provider to return a WXItemView; only its
                // check-box drawables are swapped.
                WXItemView wxItemView = (WXItemView) super.getItemView(context);
                wxItemView.setCheckBoxDrawable(R.drawable.circle , R.drawable.circle_add);
                return wxItemView;
            }

            @Override
            public SingleCropControllerView getSingleCropControllerView(Context context) {
                return  new CropControllerView(context);
            }
        });
        return config;
    }

    @Override
    public void tip(@Nullable Context ctx, String tip) {
        UIUtils.showToast(tip);
    }


    @Override
    public void overMaxCountTip(@Nullable Context ctx, int maxCount) {
        // The message reads "select at most N", with maxCount filled in as a decimal number.
        UIUtils.showToast(String.format("最多选择%d",maxCount));
    }

    @Override
    public DialogInterface showProgressDialog(@Nullable Activity activity, ProgressSceneEnum scene) {
        // Returns no dialog for any scene.
        return null;
    }

    @Override
    public boolean interceptCameraClick(@Nullable Activity activity, ICameraExecutor executor) {
        // Returning false declines to take over the camera click and leaves it to the picker.
        return false;
    }

    @Override
    public boolean interceptItemClick(@Nullable Activity activity, ImageItem currentItem, ArrayList<ImageItem> selectList, ArrayList<ImageItem> allList, BaseSelectConfig selectConfig, PickerItemAdapter adapter, boolean isAddSelectList, @Nullable IReloadExecutor executor) {
        return false;
    }

    @Override
    public boolean interceptPickerCompleteClick(@Nullable Activity activity, ArrayList<ImageItem> folderImages, BaseSelectConfig selectConfig) {
        return false;
    }

    @Override
    public boolean interceptPickerCancel(@Nullable Activity activity, ArrayList<ImageItem> pickerSelectList) {
        return false;
    }

    @Override
    public void displayImage(View view, ImageItem item, int width, boolean isThumbnail) {
        // A content URI takes precedence; the file path is used only when no URI is set.
        Object src = item.getUri() != null ? item.getUri() : item.path;
        //设置图片
        Glide.with(view.getContext()).load(src)
                .apply(new RequestOptions()
                        .format(isThumbnail ? DecodeFormat.PREFER_RGB_565 : DecodeFormat.PREFER_ARGB_8888)).into(((ImageView) view));
    }


}
