/*
 * Shows picked images in a RecyclerView with a fixed number of cells. maxSize cells are always
 * reported. The first list.size() of them load their item's path through GlideUtils, and the
 * remaining cells are cleared. The list is stored as passed rather than copied, so changes to it
 * appear on the next bind.
 */
package com.quavovel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quavovel.R;
import com.ypx.imagepicker.bean.ImageItem;
import com.ralveno.common.util.GlideUtils;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.MyViewHolder> {

    private List<ImageItem> list;
    private Context mContext;
    private int maxSize;
    private float size;

    public ImageAdapter(Context context, List<ImageItem> list, int maxSize, float size) {
        this.list = list;
        mContext = context;
        this.maxSize = maxSize;
        this.size = size;
    }

    private int oldPosition = -1;

    @NonNull
    @Override
    public ImageAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent means the RecyclerView does not apply the root's layout
        // params from the XML.
        View view = LayoutInflater.from(mContext).inflate(R.layout.picker_image_item, null);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // Guards the cells past the end of list, which getItemCount still reports; such a cell
        // drops the picture it showed before.
        if (position < list.size()) {
            // getPath must not return null here because it is trimmed before loading.
            GlideUtils.displayImage(mContext, list.get(position).getPath().trim(), holder.iv_image);
        } else {
            Glide.with(mContext).clear(holder.iv_image);
        }
    }

    @Override
    public int getItemCount() {
        // The count is maxSize, not the list length. With 3 items and maxSize 9 there are 9 cells
        // and 6 of them are empty. A list longer than maxSize shows only its first maxSize items.
        return maxSize;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_image, iv_picker_image_delete;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_image = itemView.findViewById(R.id.iv_image);
            iv_picker_image_delete = itemView.findViewById(R.id.iv_picker_image_delete);
        }
    }


    public onItemClickListener onItemClickListener;


    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface onItemClickListener {
        void ClickListener(View v, int position);
    }

}
