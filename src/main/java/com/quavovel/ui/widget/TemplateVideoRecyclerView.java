/*
 * Displays TempPlateInfoEntity items with the template_video_detail_item layout and
 * TemplateHolder. Like ProductionRecyclerView, it stretches each item view to fill the list before
 * wrapping it.
 */
package com.quavovel.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import android.support.annotation.Nullable;

import com.quavovel.R;
import com.quavovel.adapter.BaseViewHolder;
import com.quavovel.holder.BaseHolder;
import com.quavovel.holder.TemplateHolder;
import com.quavovel.ui.widget.ListView.BaseRecyclerView;
import com.ralveno.common.entity.TempPlateInfoEntity;

public class TemplateVideoRecyclerView extends BaseRecyclerView<TempPlateInfoEntity> {


    public TemplateVideoRecyclerView(Context context) {
        super(context);
    }

    public TemplateVideoRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TemplateVideoRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutById() {
        return R.layout.template_video_detail_item;
    }


    @Override
    protected BaseHolder<TempPlateInfoEntity> getItemViewHolder(BaseViewHolder baseViewHolder) {
        // The existing LayoutParams are changed to MATCH_PARENT and set back, so each item covers
        // the whole list area. The item view must already have LayoutParams.
        ViewGroup.LayoutParams lp = baseViewHolder.itemView.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        baseViewHolder.itemView.setLayoutParams(lp);
        return new TemplateHolder(baseViewHolder.getmConvertView(),getContext());
    }
}
