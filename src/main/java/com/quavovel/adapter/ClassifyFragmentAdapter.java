/*
 * Supplies a ViewPager with one TemplateClassifyInfoFragment per entry in the type list, handing
 * each fragment its entry's type id as a string argument under "pid"; the page count always equals
 * the list size.
 */
package com.quavovel.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.quavovel.ui.Fragment.TemplateClassifyInfoFragment;
import com.ralveno.common.entity.TempPlateTypeInfo;

import java.util.List;

public class ClassifyFragmentAdapter extends FragmentPagerAdapter {


    private List<TempPlateTypeInfo> list;


    public ClassifyFragmentAdapter(@NonNull FragmentManager fm,List<TempPlateTypeInfo> list) {
        super(fm);
        this.list = list;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each call and the id travels in the arguments bundle, which
        // the framework keeps when it recreates the fragment; for example, position 2 holding type
        // id 15 gives pid "15".
        TemplateClassifyInfoFragment templateFragment = new TemplateClassifyInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pid",String.valueOf(list.get(position).getTypeId()));
        templateFragment.setArguments(bundle);
        return templateFragment;
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
