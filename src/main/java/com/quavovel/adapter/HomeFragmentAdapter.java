/*
 * Pager adapter that serves a fixed list of fragments, with tab titles taken from a parallel array
 * indexed by the same position.
 */
package com.quavovel.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.quavovel.ui.Fragment.BaseFragment;

import java.util.List;

public class HomeFragmentAdapter extends FragmentPagerAdapter {
    /**
     * These are the default titles when no array is passed. getPageTitle indexes into the array
     * directly, so it needs at least as many entries as the fragment list.
     */
    String[] title={"推荐","最新","榜单","搜索","我的"};
    private List<BaseFragment> list;
    public HomeFragmentAdapter(FragmentManager fm,List<BaseFragment> list) {
        super(fm);
        this.list=list;
    }
    public HomeFragmentAdapter(FragmentManager fm,List<BaseFragment> list,String[] title) {
        this(fm,list);
        this.title=title;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }



    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Delegates unchanged to the superclass.
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return list.size();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return title[position];
    }
}
