/*
 * Builds a home screen of four tabbed pages and fetches no data of its own. loadData reports
 * success straight away. createSuccessPage then inflates the layout and creates one child fragment
 * per tab. It hands those fragments and the titles to the pager adapter and links the tab strip to
 * the pager.
 */
package com.quavovel.ui.Fragment;

import android.view.View;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.quavovel.R;
import com.quavovel.adapter.HomeFragmentAdapter;
import com.quavovel.ui.widget.PageContainer;
import com.quavovel.util.TabLayoutUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class HomePageFragment extends BaseLoadDataFragment {

    private TabLayout tab_layout;
    private ViewPager view_pager;
    private List<BaseFragment> fragmentList;
    /**
     * Tab labels, one for each fragment added in createSuccessPage and in the same order, so a new
     * page needs a title at the matching index.
     */
    String[] title = {"推荐","最新","榜单","搜索"};
    @Override
    protected void loadData() {
        showPageByState(PageContainer.PageState.SUCCESS);
    }

    @Override
    protected View createSuccessPage() {
        View view = View.inflate(getContext(), R.layout.activity_home, null);
        tab_layout = getViewById(view,R.id.tab_layout);
        view_pager = getViewById(view,R.id.view_pager);
        tab_layout.setTabMode(TabLayout.MODE_FIXED);
        fragmentList = new ArrayList<>();
        fragmentList.add(new RecommendFragment());
        fragmentList.add(new NewestRingFragment());
        fragmentList.add(new RankFragment());
        fragmentList.add(new SearchFragment());
        // Nested fragments go through the child fragment manager because they live inside this
        // fragment.
        view_pager.setAdapter(new HomeFragmentAdapter(getChildFragmentManager(), fragmentList, title));
        tab_layout.setupWithViewPager(view_pager);
        TabLayoutUtils.setIndicatorMargin(tab_layout,20,20);

        return view;
    }

    @Override
    protected void onRefreshBegin(PtrFrameLayout frame) {

    }

    @Override
    protected void reloadData() {

    }
}
