package com.ralveno.common.util;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载：static Glide 4 helpers. A context of a finishing or destroyed activity loads nothing,
 * since Glide refuses such an activity.
 */
public class GlideUtils {

    public static void displayImage(Context context, String url, ImageView imageView) {
        if (!isUsable(context) || imageView == null) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 圆形图片 (the name's spelling is the one callers use).
     */
    public static void displayCricleImage(Context context, String url, ImageView imageView) {
        if (!isUsable(context) || imageView == null) {
            return;
        }
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    private static boolean isUsable(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }
}
