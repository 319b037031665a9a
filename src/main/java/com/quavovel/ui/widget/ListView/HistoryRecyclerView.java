/*
 * A ring list for history entries: each bind wraps the row in a RingItemHolder of type
 * TYPE_USER_HISTORY_LIST, together with the ring type set on this view. Playback and reporting
 * come from BaseRecyclerView.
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

public class HistoryRecyclerView extends BaseRecyclerView<RingEntity> {
    /**
     * Defaults to 0. It is read each time a row is bound, so rows bound after setRingType use the
     * new value and rows already shown keep the old one until they rebind.
     */
    public int ringType ;

    public void setRingType(int ringType) {
        this.ringType = ringType;
    }

    public HistoryRecyclerView(Context context) {
        super(context);
    }

    public HistoryRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HistoryRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected BaseHolder<RingEntity> getItemViewHolder(BaseViewHolder viewHolder) {
         return new RingItemHolder(viewHolder.getmConvertView(),getContext(), RingItemHolder.TYPE_USER_HISTORY_LIST,ringType);
    }

    @Override
    protected int getLayoutById() {
        return R.layout.holder_ring_item_view;
    }
}
