/*
 * Displays TempPlateInfoEntity items as category entries, using the holder_template_classify
 * layout. The base class asks for the layout id and for each item's holder. Unlike the other
 * lists, this one keeps the item size from the layout and passes the view straight to
 * TemplateClassIfyHolder.
 */
package com.quavovel.ui.widget.ListView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.quavovel.R;
import com.quavovel.adapter.BaseViewHolder;
import com.quavovel.holder.BaseHolder;
import com.quavovel.holder.TemplateClassIfyHolder;
import com.ralveno.common.entity.TempPlateInfoEntity;

/**
 * 分类条目
 */
public class TemplateClassIfyRecyclerView extends BaseRecyclerView<TempPlateInfoEntity> {
    public TemplateClassIfyRecyclerView(Context context) {
        super(context);
    }

    public TemplateClassIfyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TemplateClassIfyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutById() {
        return R.layout.holder_template_classify;
    }

    @Override
    protected BaseHolder<TempPlateInfoEntity> getItemViewHolder(BaseViewHolder baseViewHolder) {
        // Item size is left as the layout gives it. Binding is done by TemplateClassIfyHolder,
        // using the wrapped convert view and this view's context.
        return new TemplateClassIfyHolder(baseViewHolder.getmConvertView(),getContext());
    }
}
