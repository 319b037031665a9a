package com.quavovel.ui.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing around the items of a RecyclerView.
 */
public class ItemDecoration extends RecyclerView.ItemDecoration {
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;
    /**
     * With one even spacing the first item also gets it above, so every gap equals the space.
     */
    private final boolean evenSpace;

    /**
     * The same space in px on every side of every item, without doubling between two items.
     */
    public ItemDecoration(int space) {
        this.left = space;
        this.top = space;
        this.right = space;
        this.bottom = space;
        this.evenSpace = true;
    }

    /**
     * These offsets in px around each item.
     */
    public ItemDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.evenSpace = false;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = left;
        outRect.right = right;
        outRect.bottom = bottom;
        if (evenSpace) {
            outRect.top = parent.getChildAdapterPosition(view) == 0 ? top : 0;
        } else {
            outRect.top = top;
        }
    }
}
