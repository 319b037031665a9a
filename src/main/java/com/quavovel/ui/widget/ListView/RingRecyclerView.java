/*
 * A general ring list: every row inflates holder_ring_item_view and is bound by a RingItemHolder
 * in TYPE_NORMAL_LIST mode. A click on a row plays or stops its ring through the shared logic in
 * BaseRecyclerView.
 */
package com.quavovel.ui.widget.ListView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.quavovel.R;
import com.quavovel.adapter.BaseViewHolder;
import com.quavovel.data.entity.RingEntity;
import com.quavovel.holder.BaseHolder;
import com.quavovel.holder.RingItemHolder;

public class RingRecyclerView extends BaseRecyclerView<RingEntity> {
    public RingRecyclerView(Context context) {
        super(context);
    }

    public RingRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RingRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected BaseHolder<RingEntity> getItemViewHolder(BaseViewHolder viewHolder) {
         // A new holder is created on every bind, which BaseRecyclerView relies on to keep no
         // per-row state between binds.
         return new RingItemHolder(viewHolder.getmConvertView(),getContext(), RingItemHolder.TYPE_NORMAL_LIST);
    }

    @Override
    protected int getLayoutById() {
        return R.layout.holder_ring_item_view;
    }
}
