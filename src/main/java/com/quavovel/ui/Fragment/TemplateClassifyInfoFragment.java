/*
 * Lists the templates of one category, given by the "pid" argument, in a two-column staggered
 * grid. loadData asks a presenter for that category's templates. loadDataComplete drops entries
 * tagged "8" and sets up the grid. A tap opens the detail activity with the filtered list and the
 * tapped position.
 */
package com.quavovel.ui.Fragment;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quavovel.R;
import com.quavovel.iview.ITemplateInfoView;
import com.quavovel.presenter.TemplateDetailPresenter;
import com.quavovel.ui.Activity.TemplateVideoDetailActivity;
import com.quavovel.ui.widget.ItemDecoration;
import com.quavovel.ui.widget.ListView.BaseRecyclerView;
import com.quavovel.ui.widget.ListView.TemplateClassIfyRecyclerView;
import com.quavovel.ui.widget.PageContainer;
import com.quavovel.util.UIUtils;
import com.ralveno.common.entity.ResponseEntity2;
import com.ralveno.common.entity.TempPlateInfoEntity;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class TemplateClassifyInfoFragment extends BaseLoadDataFragment implements ITemplateInfoView {
    private TemplateDetailPresenter templateDetailPresenter;
    private String pid;
    private List<TempPlateInfoEntity> list = new ArrayList<>();
    private TemplateClassIfyRecyclerView rl_template;

    @Override
    protected void loadData() {
        // Needs an arguments Bundle holding "pid"; without one this throws before any request is
        // made.
        pid = getArguments().getString("pid");
        // The request is made only while the grid view does not exist yet, so a later loadData
        // call after the page is built does not fetch again.
        if(rl_template == null) {
            templateDetailPresenter = new TemplateDetailPresenter(getContext(),this);
            templateDetailPresenter.loadData(pid);
        }
    }

    @Override
    protected View createSuccessPage() {
        View view = View.inflate(getContext(), R.layout.template_info,null);
        rl_template = getViewById(view,R.id.rl_template);
        return view;
    }

    @Override
    public void loadDataComplete(ResponseEntity2<TempPlateInfoEntity> bean) {
        showPageByState(PageContainer.PageState.SUCCESS);
        // This local list shadows the field of the same name, which stays empty; everything below
        // works on the response list.
        List list = bean.getList();
        // Drop entries tagged with type "8"
        for (int i = 0; i < list.size(); i++) {
            TempPlateInfoEntity tempPlateInfoEntity = (TempPlateInfoEntity) list.get(i);
            if(!TextUtils.isEmpty(tempPlateInfoEntity.getTagType()) && tempPlateInfoEntity.getTagType().equals("8")){
                list.remove(tempPlateInfoEntity);
                // Stepping back re-checks index i, which now holds the next element. For tags
                // ["8","8","3"], both leading entries are removed and only the third remains.
                i--;
            }
        }
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE keeps items where they were laid out instead of moving them between
        // columns to fill gaps.
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        rl_template.addItemDecoration(new ItemDecoration(UIUtils.dip2px(4),UIUtils.dip2px(4),UIUtils.dip2px(4),UIUtils.dip2px(4)));
        rl_template.setLayoutManager(manager);
        rl_template.setData(list);
        rl_template.setOnItemOnClickListener(new BaseRecyclerView.OnItemOnClickListener() {
            @Override
            public void OnItemClick(int position) {
                // The cast needs getList to return an ArrayList, otherwise it throws
                // ClassCastException; position indexes the filtered list.
                TemplateVideoDetailActivity.startActivity(getContext() , (ArrayList<TempPlateInfoEntity>)list,position);
            }
        });
    }

    @Override
    public void loadDataFail(String tvMessage) {

    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected void onRefreshBegin(PtrFrameLayout frame) {

    }
}
