/*
 * Hosts the app's main screen: five fragments in a ViewPager driven by a fixed-mode TabLayout.
 * onCreate initialises AppManager and the WebJsAPI singleton before building the pager. It shows a
 * non-cancelable ProtocolDialog whenever the stored agreement flag is false. Back presses never
 * close the activity directly; they only show a confirmation prompt whose right button exits the
 * app.
 */
package com.quavovel.ui.Activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.quavovel.R;
import com.quavovel.adapter.HomeFragmentAdapter;
import com.quavovel.data.api.WebJsAPI;
import com.quavovel.dialog.PromptDialog;
import com.quavovel.dialog.ProtocolDialog;
import com.quavovel.manager.AppManager;
import com.quavovel.ui.Fragment.BaseFragment;
import com.quavovel.ui.Fragment.MineFragment;
import com.quavovel.ui.Fragment.NewestRingFragment;
import com.quavovel.ui.Fragment.RankFragment;
import com.quavovel.ui.Fragment.RecommendFragment;
import com.quavovel.ui.Fragment.SearchFragment;
import com.quavovel.util.SPUtils;
import com.quavovel.util.TabLayoutUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity {

    private ViewPager view_pager;
    private TabLayout tab_layout;
    private List<BaseFragment> fragmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Both singletons are set up here, before any fragment is created.
        AppManager.init();
        WebJsAPI.getInstance();
        tab_layout = getViewById(R.id.tab_layout);
        view_pager = getViewById(R.id.view_pager);
        tab_layout.setTabMode(TabLayout.MODE_FIXED);
        // List order sets both page order and tab order: recommend, newest, rank, search, mine.
        fragmentList = new ArrayList<>();
        fragmentList.add(new RecommendFragment());
        fragmentList.add(new NewestRingFragment());
        fragmentList.add(new RankFragment());
        fragmentList.add(new SearchFragment());
        fragmentList.add(new MineFragment());
        view_pager.setAdapter(new HomeFragmentAdapter(getSupportFragmentManager(), fragmentList));
        // Must run after setAdapter, because the tabs are generated from the adapter's pages.
        tab_layout.setupWithViewPager(view_pager);

        // Insets the tab indicator by 20 on each side.
        TabLayoutUtils.setIndicatorMargin(tab_layout, 20, 20);
        // The prompt appears on every launch until the KEY_AGREEMENT flag has been stored as true.
        if (!SPUtils.getBooleanValue(ProtocolDialog.KEY_AGREEMENT)) {
            showProtocolDialog();
        }
    }

    private void showProtocolDialog() {
        ProtocolDialog protocolDialog = new ProtocolDialog(this);
        // The dialog cannot be dismissed with back or an outside touch.
        protocolDialog.setCancelable(false);
        protocolDialog.show();
    }

    /**
     * Replaces the default finish-on-back with a confirmation. Only the right button's listener
     * calls AppManager.exitApp.
     */
    @Override
    public void onBackPressed() {
        PromptDialog.Builder builder = new PromptDialog.Builder(this);
        builder.setContent("确认要退出应用吗？")
                .setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
                    @Override
                    public void onRightButtonClicked(View view) {
                        AppManager.exitApp();
                    }
                }).build().show();
    }
}
