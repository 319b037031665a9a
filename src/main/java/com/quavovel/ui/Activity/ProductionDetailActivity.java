/*
 * Displays a list of plate entries as pages that snap one at a time, opening at a given index. It
 * posts a PlayEvent with the index of the page the user settles on. startActivity packs the list
 * and index into the Intent, loadData unpacks them and createSuccessPage builds the paging view
 * from them, so loadData has to run first.
 */
package com.quavovel.ui.Activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.quavovel.R;
import com.quavovel.event.PlayEvent;
import com.quavovel.event.RxBus;
import com.quavovel.ui.widget.ListView.ProductionRecyclerView;
import com.quavovel.ui.widget.PageContainer;
import com.quavovel.util.StatueBarUtils;
import com.ralveno.common.entity.TempPlateInfoEntity;

import java.util.ArrayList;

public class ProductionDetailActivity extends BaseLoadDataActivity {

    private ProductionRecyclerView rl_production;
    private Toolbar tl_toolbar;
    private ArrayList<TempPlateInfoEntity> list;
    private int position;
    private PagerSnapHelper pagerSnapHelper;

    /**
     * The list travels as a Parcelable extra under data, and the starting index travels under
     * position.
     */
    public static void startActivity(Context context, ArrayList<TempPlateInfoEntity> list, int position) {
        Intent intent = new Intent(context, ProductionDetailActivity.class);
        intent.putParcelableArrayListExtra("data", list);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected void loadData() {
        list = getIntent().getParcelableArrayListExtra("data");
        // A missing position falls back to 0, the first page.
        position = getIntent().getIntExtra("position", 0);
        showPageByState(PageContainer.PageState.SUCCESS);
    }

    @Override
    protected View createSuccessPage() {
        StatueBarUtils.setStatusBar(this, false, false);
        // Hides the base title bar, since this page uses its own toolbar, whose navigation icon
        // finishes the activity.
        rl_title_bar.setVisibility(View.GONE);
        View view = View.inflate(this, R.layout.activity_production_detail, null);
        rl_production = getViewById(view, R.id.rl_production);
        tl_toolbar = getViewById(view, R.id.tl_toolbar);
        // LinearLayoutManager defaults to vertical, so with PagerSnapHelper each fling moves one
        // item up or down.
        rl_production.setLayoutManager(new LinearLayoutManager(this));
        rl_production.setData(list);
        pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(rl_production);
        // Jumps straight to the start index before the scroll listener is attached.
        rl_production.scrollToPosition(position);
        rl_production.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Once scrolling has fully stopped and the snap has settled, asks PagerSnapHelper
                // for the snapped child and turns it into its adapter position. For example, after
                // swiping down from page 3 the idle state gives 4, and PlayEvent(4) goes out on
                // the RxBus.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int currentPosition = recyclerView.getChildAdapterPosition(pagerSnapHelper.findSnapView(recyclerView.getLayoutManager()));
                    RxBus.getInstance().send(new PlayEvent(currentPosition));
                }

            }
        });
        tl_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        return view;
    }

    @Override
    protected void reloadData() {

    }
}
