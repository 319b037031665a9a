/*
 * Displays a list of TempPlateInfoEntity items, using the template_video_detail_item2 layout for
 * each row. The base class asks for the layout id and for a holder for each item. Before building
 * a ProductionHolder, this class makes each item view fill the whole list.
 */
package com.quavovel.ui.widget.ListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import android.support.annotation.Nullable;

import com.quavovel.R;
import com.quavovel.adapter.BaseViewHolder;
import com.quavovel.holder.BaseHolder;
import com.quavovel.holder.ProductionHolder;
import com.ralveno.common.entity.TempPlateInfoEntity;

public class ProductionRecyclerView extends BaseRecyclerView<TempPlateInfoEntity> {
    public ProductionRecyclerView(Context context) {
        super(context);
    }

    public ProductionRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductionRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutById() {
        //设置 TempPlate2为条目
        return R.layout.template_video_detail_item2;
    }

    @Override
    protected BaseHolder<TempPlateInfoEntity> getItemViewHolder(BaseViewHolder baseViewHolder) {
        // Changes the existing LayoutParams and sets them back, so the item fills the list's width
        // and height, which is one full-size item per screen. This needs the item view to already
        // have LayoutParams.
        ViewGroup.LayoutParams lp = baseViewHolder.itemView.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        baseViewHolder.itemView.setLayoutParams(lp);
        return new ProductionHolder(baseViewHolder.getmConvertView(),getContext());
    }
}
