/*
 * Shows template categories as a swipeable pager with a scrolling tab indicator above it. loadData
 * starts a presenter, which calls back into loadDataComplete or loadDataFail through the
 * ITemplateView interface. On success the same category list feeds both the page adapter and the
 * tab navigator, so tab i and page i refer to the same entry. createSuccessPage only looks up the
 * two views, so it must have run before the success callback uses them.
 */
package com.quavovel.ui.Fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.quavovel.R;
import com.quavovel.adapter.ClassifyFragmentAdapter;
import com.quavovel.adapter.NavigatorAdapter;
import com.quavovel.iview.ITemplateView;
import com.quavovel.presenter.TemplateListPresenter;
import com.quavovel.ui.widget.PageContainer;
import com.ralveno.common.entity.ResponseEntity2;
import com.ralveno.common.entity.TempPlateTypeInfo;

import in.srain.cube.views.ptr.PtrFrameLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class TemplateClassifyFragment extends BaseLoadDataFragment implements ITemplateView {
    private TemplateListPresenter listPresenter;
    private ViewPager classify_viewpager;
    private MagicIndicator tab_layout;
    @Override
    protected void loadData() {
        // A new presenter is built on each loadData call, and it holds this fragment as its view
        // callback.
        listPresenter = new TemplateListPresenter(getContext(),this);
        listPresenter.onStart();
    }

    @Override
    protected View createSuccessPage() {
        View view = View.inflate(getContext(), R.layout.module_create_fragment, null);
        classify_viewpager = getViewById(view,R.id.classify_viewpager);
        tab_layout = getViewById(view,R.id.tab_layout);
        return view;
    }

    @Override
    public void loadDataComplete(ResponseEntity2<TempPlateTypeInfo> bean) {
        showPageByState(PageContainer.PageState.SUCCESS);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        tab_layout.setNavigator(commonNavigator);
        classify_viewpager.setAdapter(new ClassifyFragmentAdapter(getChildFragmentManager(),bean.getList()));
        commonNavigator.setAdapter(new NavigatorAdapter(bean.getList(),classify_viewpager));
        // Forwards the pager's scroll and selection events to the indicator so the highlight
        // follows swipes.
        ViewPagerHelper.bind(tab_layout, classify_viewpager);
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
