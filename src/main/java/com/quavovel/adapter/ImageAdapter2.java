/*
 * Drives a picker grid of maxSize cells. A filled cell shows its image and a delete button, and an
 * empty cell shows a placeholder image instead. Each bind attaches three click listeners that pass
 * the tapped view and the cell position to a single optional onItemClickListener. The caller tells
 * an image tap, a delete tap and a placeholder tap apart by the view it receives.
 */
package com.quavovel.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavovel.R;
import com.ypx.imagepicker.bean.ImageItem;
import com.ralveno.common.util.GlideUtils;

import java.util.List;

public class ImageAdapter2 extends RecyclerView.Adapter<ImageAdapter2.MyViewHolder> {

    private List<ImageItem> list;
    private Context mContext;
    private int maxSize;

    public ImageAdapter2(Context context, List<ImageItem> list, int maxSize) {
        this.list = list;
        mContext = context;
        this.maxSize = maxSize;
    }

    private int oldPosition = -1;

    @NonNull
    @Override
    public ImageAdapter2.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A null parent here too, so the root layout params from the XML are not applied by the
        // RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.picker_image_item2, null);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Both branches set all three visibilities because a recycled holder keeps whatever a
        // previous bind left. Cells inside the list show the image and delete button; cells past
        // it show only the placeholder.
        if (position < list.size()) {
            GlideUtils.displayImage(mContext, list.get(position).getPath().trim(), holder.iv_image);
            holder.iv_default_image.setVisibility(View.GONE);
            holder.rl_image_item.setVisibility(View.VISIBLE);
            holder.iv_picker_image_delete.setVisibility(View.VISIBLE);
        }else{
            holder.iv_default_image.setVisibility(View.VISIBLE);
            holder.rl_image_item.setVisibility(View.GONE);
            holder.iv_picker_image_delete.setVisibility(View.GONE);
        }

        // Listeners are replaced on every bind and capture the position of that bind. If items
        // move without a rebind, the reported position is the one from the last bind.
        holder.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the tap happens, so one set after binding still
                // receives taps. While it is null, taps are ignored.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickListener(holder.iv_image, position);
                }
            }
        });

        holder.iv_picker_image_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickListener(holder.iv_picker_image_delete, position);
                }
            }
        });

        holder.iv_default_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickListener(holder.iv_default_image, position);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // Example: with 2 items and maxSize 6 the grid shows 2 image cells and 4 placeholder
        // cells.
        return maxSize;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_image, iv_picker_image_delete,iv_default_image;
        private RelativeLayout rl_image_item;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_image = itemView.findViewById(R.id.iv_image);
            iv_picker_image_delete = itemView.findViewById(R.id.iv_picker_image_delete);
            iv_default_image = itemView.findViewById(R.id.iv_default_image);
            rl_image_item = itemView.findViewById(R.id.rl_image_item);
        }
    }


    public onItemClickListener onItemClickListener;


    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface onItemClickListener {
        /**
         * v is whichever of iv_image, iv_picker_image_delete or iv_default_image was tapped, and
         * position is that cell's bound position.
         */
        void onItemClickListener(View v, int position);
    }

}
