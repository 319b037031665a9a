package com.quavovel.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.quavovel.R;
import com.quavovel.data.entity.PartEntity;
import com.quavovel.data.entity.RingEntity;

import java.util.List;

/**
 * A rank list row: the part's picture and name and its first three rings. BaseRecyclerView opens
 * the part's ring list when the row is tapped.
 */
public class RankItemHolder extends BaseHolder<PartEntity> {
    private ImageView iv_rank_pic;
    private TextView tv_rank_name;
    private TextView[] tv_rank_rings;

    public RankItemHolder(View itemView, Context context) {
        super(itemView, context);
    }

    @Override
    protected void initView() {
        iv_rank_pic = getViewById(R.id.iv_rank_pic);
        tv_rank_name = getViewById(R.id.tv_rank_name);
        tv_rank_rings = new TextView[]{getViewById(R.id.tv_rank_ring1),
                getViewById(R.id.tv_rank_ring2), getViewById(R.id.tv_rank_ring3)};
    }

    @Override
    protected void refreshView() {
        tv_rank_name.setText(data.getName());
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.drawable.placeholder_square);
        Glide.with(getContext()).load(data.getPicpath()).apply(options).into(iv_rank_pic);

        // Rows without rings keep their text views empty, e.g. a part with two rings shows
        // "1. name - singer" and "2. name - singer" and leaves the third line blank.
        List<RingEntity> rings = data.getRingEntities();
        for (int i = 0; i < tv_rank_rings.length; i++) {
            if (rings != null && i < rings.size()) {
                RingEntity ring = rings.get(i);
                String text = (i + 1) + ". " + ring.getName();
                if (!TextUtils.isEmpty(ring.getSonger())) {
                    text += " - " + ring.getSonger();
                }
                tv_rank_rings[i].setText(text);
            } else {
                tv_rank_rings[i].setText("");
            }
        }
    }
}
