package com.quavovel.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavovel.R;
import com.quavovel.adapter.BaseViewHolder;

/**
 * Footer row of a list that pages. Showing it in the loading state asks the listener for the next
 * page; after an error a tap on it asks again.
 */
public class LoadMoreHolder extends BaseViewHolder implements View.OnClickListener {
    /**
     * Loading the next page failed.
     */
    public static final int STATE_ERROR = 0;
    /**
     * More data may follow and is being loaded.
     */
    public static final int STATE_LOADING = 1;
    /**
     * Everything is loaded.
     */
    public static final int STATE_NO_MORE = 2;

    private LinearLayout ll_load_more;
    private ProgressBar pb_load_more;
    private TextView tv_load_more;
    private OnLoadMoreListener loadMoreListener;
    private int state = -1;

    public interface OnLoadMoreListener {
        void onLoadMore(LoadMoreHolder holder);
    }

    public LoadMoreHolder(View itemView, Context context, OnLoadMoreListener loadMoreListener) {
        super(itemView, context);
        this.loadMoreListener = loadMoreListener;
        ll_load_more = getViewById(R.id.ll_load_more);
        pb_load_more = getViewById(R.id.pb_load_more);
        tv_load_more = getViewById(R.id.tv_load_more);
        ll_load_more.setOnClickListener(this);
    }

    /**
     * @param state STATE_ERROR, STATE_LOADING (also calls onLoadMore) or STATE_NO_MORE
     */
    public void setData(int state) {
        this.state = state;
        switch (state) {
            case STATE_ERROR:
                pb_load_more.setVisibility(View.GONE);
                tv_load_more.setText(R.string.load_more_error);
                break;
            case STATE_NO_MORE:
                pb_load_more.setVisibility(View.GONE);
                tv_load_more.setText(R.string.load_more_no_more);
                break;
            case STATE_LOADING:
            default:
                this.state = STATE_LOADING;
                pb_load_more.setVisibility(View.VISIBLE);
                tv_load_more.setText(R.string.load_more_loading);
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore(this);
                }
                break;
        }
    }

    public int getState() {
        return state;
    }

    @Override
    public void onClick(View v) {
        // Only a failed load is retried by a tap.
        if (state == STATE_ERROR) {
            setData(STATE_LOADING);
        }
    }
}
