/*
 * A list of PartEntity items that uses the rank item layout and a RankItemHolder. Because the
 * items are parts, a click in the base class opens DetailActivity with the part's pid, name and
 * picture instead of playing audio.
 */
package com.quavovel.ui.widget.ListView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.quavovel.R;
import com.quavovel.adapter.BaseViewHolder;
import com.quavovel.data.entity.PartEntity;
import com.quavovel.holder.BaseHolder;
import com.quavovel.holder.RankItemHolder;

public class RankRecyclerView extends BaseRecyclerView<PartEntity> {

    public RankRecyclerView(Context context) {
        super(context);
    }

    public RankRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RankRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected BaseHolder<PartEntity> getItemViewHolder(BaseViewHolder viewHolder) {
         // RankItemHolder takes no list type, unlike the holders built by the ring lists.
         return new RankItemHolder(viewHolder.getmConvertView(),getContext());
    }

    @Override
    protected int getLayoutById() {
        return R.layout.holder_rank_item_view;
    }
}
