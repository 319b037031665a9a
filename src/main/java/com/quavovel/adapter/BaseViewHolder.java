/*
 * Wraps one inflated row view and caches child lookups by id, so bind code can fetch the same
 * child repeatedly without searching the view tree each time. Both factories produce the same
 * holder; one of them inflates a layout first.
 */
package com.quavovel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> mViews;
    private Context mContext;
    private View mConvertView;

    public BaseViewHolder(View itemView,Context context) {
        super(itemView);
        mContext = context;
        mConvertView = itemView;
        mViews =new SparseArray<>();
    }

    public static BaseViewHolder createViewHolder(Context context, View itemView) {
        return new BaseViewHolder(itemView, context);
    }

    public static BaseViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        // With attachToRoot false, the parent's layout params are applied while RecyclerView
        // remains the one that attaches the view.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new BaseViewHolder(itemView, context);
    }

    /**
     * The first lookup for an id is stored. A null result is stored too, but get returns null
     * again, so that lookup repeats. The cast is unchecked, so asking for the wrong view type
     * fails at the caller.
     */
    public <T extends View> T getViewById(int id){
        View v =mViews.get(id);
        if (v==null){
            v=mConvertView.findViewById(id);
            mViews.put(id,v);
        }
        return (T) v;
    }

    public View getmConvertView() {
        return mConvertView;
    }

}
