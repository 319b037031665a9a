/*
 * Binds a template card that shows a thumbnail (animated when its URL ends in gif), the template
 * name and a VIP tag for non-free templates. The create button gates entry in order. A logged-out
 * user goes to login. A logged-in user without ring VIP who picks a non-free template goes to
 * OpenBizActivity. Everyone else reaches SingleCropActivity with the template. Items whose tag
 * type is "8" are skipped when binding.
 */
package com.quavovel.holder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavovel.R;
import com.quavovel.manager.UserManager;
import com.quavovel.ui.Activity.LoginActivity;
import com.quavovel.ui.Activity.OpenBizActivity;
import com.quavovel.ui.Activity.SingleCropActivity;
import com.quavovel.util.GlideUtils;
import com.ralveno.common.entity.TempPlateInfoEntity;

public class TemplateClassIfyHolder extends BaseHolder<TempPlateInfoEntity> {

    private ImageView iv_video;
    private TextView tv_video_name, tv_create,tv_vip_plate;



    public TemplateClassIfyHolder(View view, Context mContext) {
        super(view, mContext);
    }

    @Override
    protected void initView() {
        iv_video  = getViewById(R.id.iv_video);
        tv_video_name = getViewById(R.id.tv_video_name);
        tv_vip_plate = getViewById(R.id.tv_vip_plate);
        tv_create = getViewById(R.id.tv_create);
        tv_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login check runs first for every template. The isOpen extra is true exactly
                // when isFree is 0.
                if(!UserManager.getInstance().isLogin()){
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("isOpen",data.getIsFree() == 0);
                    getContext().startActivity(intent);
                    return;
                }
                // isFree 0 marks a non-free template. For example, isFree 0 without ring VIP opens
                // OpenBizActivity, and isFree 1 goes straight to the crop screen.
                if(data.getIsFree() == 0 && !UserManager.getInstance().isRingVIP()){
                    Intent intent = new Intent(getContext(),OpenBizActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                    return;
                }
                SingleCropActivity.startActivity(getContext(),data);
            }
        });
    }

    @Override
    protected void refreshView() {
        // Tag type "8" returns before any view is touched, so a recycled holder keeps whatever the
        // previous item drew.
        if(!TextUtils.isEmpty(data.getTagType()) && data.getTagType().equals("8")){
            return;
        }
        // Both branches set the same scale options and pass the template's width and height; only
        // the loader call differs. A null thumbnail URL takes the static branch.
        if(data.getMinTemplateImage()!=null && data.getMinTemplateImage().endsWith("gif")){
            iv_video.setScaleType(ImageView.ScaleType.FIT_XY);
            iv_video.setAdjustViewBounds(true);
            GlideUtils.getInstance().displayImageAsGif(getContext(),data.getMinTemplateImage(),iv_video,data.getTemplateWidth(),data.getTemplateHeight());
        }else{
            iv_video.setScaleType(ImageView.ScaleType.FIT_XY);
            iv_video.setAdjustViewBounds(true);
            GlideUtils.getInstance().displayImage(getContext(), data.getMinTemplateImage(),iv_video,data.getTemplateWidth(),data.getTemplateHeight());
        }
        tv_video_name.setText(data.getTemplateName());
        tv_vip_plate.setVisibility(data.getIsFree() == 0 ? View.VISIBLE:View.GONE);
    }
}
