package com.quavovel.holder;

import android.content.Context;
import android.view.View;

import io.reactivex.disposables.Disposable;

/**
 * Binds one data item to a view that already exists. The constructor runs initView, so the view
 * fields of a subclass are set inside its super call; setData stores the item and runs
 * refreshView.
 */
public abstract class BaseHolder<T> {
    protected View itemView;
    private Context context;
    protected T data;
    protected int position;

    public BaseHolder(View itemView, Context context) {
        this.itemView = itemView;
        this.context = context;
        initView();
    }

    /**
     * Looks up the views and sets their listeners.
     */
    protected abstract void initView();

    /**
     * Shows data, which is set when this runs.
     */
    protected abstract void refreshView();

    public void setData(T data, int position) {
        this.data = data;
        this.position = position;
        refreshView();
    }

    /**
     * The item view keeps one bus subscription as its tag: a new one disposes the one before, and
     * BaseAdapter disposes it when the item is recycled.
     */
    protected void keepSubscription(Disposable subscription) {
        if (itemView.getTag() instanceof Disposable) {
            ((Disposable) itemView.getTag()).dispose();
        }
        itemView.setTag(subscription);
    }

    protected Context getContext() {
        return context;
    }

    /**
     * A wrong target type fails with ClassCastException at the assignment.
     */
    protected <V extends View> V getViewById(int id) {
        return itemView.findViewById(id);
    }
}
