/*
 * A lazily created singleton that starts Glide loads of a URL into an ImageView, either as a still
 * picture or as an animated GIF. Both paths share the same request options. Those options cache
 * the decoded result on disk and fix the decode size only when both dimensions are positive.
 */
package com.quavovel.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads pictures and animated GIFs into ImageViews at a given size.
 */
public class GlideUtils {
    private static GlideUtils instance;

    private GlideUtils() {
    }

    public static GlideUtils getInstance() {
        if (instance == null) {
            synchronized (GlideUtils.class) {
                if (instance == null) {
                    instance = new GlideUtils();
                }
            }
        }
        return instance;
    }

    /**
     * A width or height of 0 or less loads at the view's own size.
     */
    public void displayImage(Context context, String url, ImageView imageView, int width, int height) {
        Glide.with(context).load(url).apply(getOptions(width, height)).into(imageView);
    }

    public void displayImageAsGif(Context context, String url, ImageView imageView, int width, int height) {
        Glide.with(context).asGif().load(url).apply(getOptions(width, height)).into(imageView);
    }

    private RequestOptions getOptions(int width, int height) {
        // RESOURCE stores the transformed result on disk, not the original download.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // Both must be positive: a width of 200 with a height of 0 leaves the size to the view.
        if (width > 0 && height > 0) {
            options = options.override(width, height);
        }
        return options;
    }
}
