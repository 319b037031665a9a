package com.quavovel.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavovel.R;
import com.quavovel.data.entity.RecommendEntity;
import com.quavovel.util.UIUtils;

import java.util.List;

/**
 * The hot search words as tags, wrapped into as many rows as the width needs. Tapping a tag hands
 * its word to the listener.
 */
public class HotSearchHolder extends BaseHolder<List<RecommendEntity>> {
    private TextView tv_search_title;
    private ImageView iv_search_clear;
    private LinearLayout ll_search_tags;
    private OnTagClickListener onTagClickListener;

    public interface OnTagClickListener {
        void onTagClicked(String key);
    }

    public HotSearchHolder(View view, Context context, OnTagClickListener onTagClickListener) {
        super(view, context);
        this.onTagClickListener = onTagClickListener;
    }

    @Override
    protected void initView() {
        tv_search_title = getViewById(R.id.tv_search_title);
        iv_search_clear = getViewById(R.id.iv_search_clear);
        ll_search_tags = getViewById(R.id.ll_search_tags);
        tv_search_title.setText(R.string.search_hot_title);
        iv_search_clear.setVisibility(View.GONE);
    }

    public void setData(List<RecommendEntity> recommendEntities) {
        setData(recommendEntities, 0);
    }

    @Override
    protected void refreshView() {
        ll_search_tags.removeAllViews();
        if (data == null) {
            return;
        }
        int maxWidth = getRowWidth();
        // The tag layout's own margins are lost when it is inflated without a parent.
        int margin = UIUtils.dip2px(8);
        LinearLayout row = null;
        int rowWidth = 0;
        for (RecommendEntity entity : data) {
            final String word = entity.getName();
            if (TextUtils.isEmpty(word)) {
                continue;
            }
            TextView tag = (TextView) View.inflate(getContext(), R.layout.search_tag_item, null);
            tag.setText(word);
            tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClicked(word);
                    }
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = margin;
            params.bottomMargin = margin;
            tag.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int tagWidth = tag.getMeasuredWidth() + margin;
            // A tag that does not fit starts a new row; a row always takes at least one tag.
            if (row == null || (rowWidth > 0 && rowWidth + tagWidth > maxWidth)) {
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                ll_search_tags.addView(row, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                rowWidth = 0;
            }
            row.addView(tag, params);
            rowWidth += tagWidth;
        }
    }

    /**
     * The laid-out width of the tag area, or before layout the screen width less this block's
     * padding.
     */
    private int getRowWidth() {
        if (ll_search_tags.getWidth() > 0) {
            return ll_search_tags.getWidth();
        }
        return getContext().getResources().getDisplayMetrics().widthPixels
                - itemView.getPaddingLeft() - itemView.getPaddingRight();
    }
}
