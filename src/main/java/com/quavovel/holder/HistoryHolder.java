/*
 * Shows the search keywords given to setData as rows in ll_search_tags and reports taps through
 * OnHistoryOperateListener. Each refreshView call removes every row and builds them again from the
 * list. A row's tap sends its keyword to onItemClicked, and the clear button's tap calls
 * onDeleteClicked. The holder changes no data itself, so the listener's owner has to call setData
 * again to show a change.
 */
package com.quavovel.holder;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavovel.R;
import com.quavovel.util.UIUtils;

import java.util.List;

/**
 * The search history, one keyword per row, with a button that deletes all of it.
 */
public class HistoryHolder extends BaseHolder<List<String>> implements View.OnClickListener {
    private TextView tv_search_title;
    private ImageView iv_search_clear;
    private LinearLayout ll_search_tags;
    /**
     * Assigned only after the super call returns, so it is still null while initView runs and must
     * not be used there.
     */
    private OnHistoryOperateListener onHistoryOperateListener;

    public interface OnHistoryOperateListener {
        void onItemClicked(String key);

        void onDeleteClicked();
    }

    public HistoryHolder(View view, Context context, OnHistoryOperateListener onHistoryOperateListener) {
        super(view, context);
        this.onHistoryOperateListener = onHistoryOperateListener;
    }

    @Override
    protected void initView() {
        tv_search_title = getViewById(R.id.tv_search_title);
        iv_search_clear = getViewById(R.id.iv_search_clear);
        ll_search_tags = getViewById(R.id.ll_search_tags);
        tv_search_title.setText(R.string.search_history_title);
        iv_search_clear.setOnClickListener(this);
    }

    /**
     * A null or empty list clears the rows and hides the delete button.
     */
    public void setData(List<String> historyData) {
        setData(historyData, 0);
    }

    @Override
    protected void refreshView() {
        // Removing first stops rows piling up across calls and leaves the block empty for a null
        // or empty list.
        ll_search_tags.removeAllViews();
        boolean hasHistory = data != null && !data.isEmpty();
        iv_search_clear.setVisibility(hasHistory ? View.VISIBLE : View.GONE);
        if (!hasHistory) {
            return;
        }
        int padding = UIUtils.dip2px(10);
        for (final String key : data) {
            // Null or empty keys are skipped without a row, so a list such as ["", null] leaves
            // the clear button showing above no rows.
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            TextView row = new TextView(getContext());
            row.setText(key);
            row.setSingleLine(true);
            row.setEllipsize(TextUtils.TruncateAt.END);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            row.setTextColor(getContext().getResources().getColor(R.color.text_primary));
            row.setBackgroundResource(R.drawable.bg_row);
            row.setPadding(0, padding, 0, padding);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener comes from the constructor and may be null; then taps on rows
                    // and on the clear button do nothing.
                    if (onHistoryOperateListener != null) {
                        onHistoryOperateListener.onItemClicked(key);
                    }
                }
            });
            ll_search_tags.addView(row, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_search_clear && onHistoryOperateListener != null) {
            onHistoryOperateListener.onDeleteClicked();
        }
    }
}
