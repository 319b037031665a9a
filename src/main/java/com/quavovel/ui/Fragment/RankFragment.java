/*
 * Shows a short ranking list. loadData creates a RankPresenter and requests data, and
 * loadDataComplete hands a slice of the returned list to the RankRecyclerView. The failure and
 * refresh callbacks are empty, and so is onRefreshBegin.
 */
package com.quavovel.ui.Fragment;

import android.view.View;

import com.quavovel.R;
import com.quavovel.data.entity.DataEntity;
import com.quavovel.data.entity.PartEntity;
import com.quavovel.iview.IRankView;
import com.quavovel.presenter.RankPresenter;
import com.quavovel.ui.widget.ItemDecoration;
import com.quavovel.ui.widget.ListView.RankRecyclerView;
import com.quavovel.util.UIUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

//首页-排行榜
public class RankFragment extends BaseLoadDataFragment implements IRankView {
    private RankRecyclerView rl_rank_list;
    private RankPresenter rankPresenter;
    @Override
    protected void onRefreshBegin(PtrFrameLayout frame) {
    }

    @Override
    protected void reloadData() {
        // Needs the presenter created in loadData.
        rankPresenter.loadData();
    }

    @Override
    protected View createSuccessPage() {
        View view = View.inflate(getContext(), R.layout.fragment_rank, null);
        rl_rank_list = getViewById(view,R.id.rl_rank_list);
        // Spaces items by 10 dp converted to pixels.
        rl_rank_list.addItemDecoration(new ItemDecoration(UIUtils.dip2px(10.0f)));
        return view;
    }

    @Override
    protected void loadData() {
        rankPresenter = new RankPresenter(getContext(),this);
        rankPresenter.loadData();
    }

    @Override
    public void loadDataComplete(DataEntity<PartEntity> data) {
        // Takes indices 1 to 5, which is five entries, skipping the first. A shorter list gives
        // what it has after the first.
        int size = data.getList().size();
        // A list of 3 gives subList(1, 3), two entries; an empty list gives bounds 0 and 0, an
        // empty slice instead of an out-of-range error.
        List<PartEntity> rankEntities = data.getList().subList(Math.min(1, size), Math.min(6, size));
        rl_rank_list.setData(rankEntities);
    }



    @Override
    public void loadDataFail(String error) {

    }

    @Override
    public void loadRefreshDataComplete(DataEntity<PartEntity> data) {

    }

    @Override
    public void loadRefreshDataFail(String error) {

    }
}
