/*
 * Shows a static About page: a title bar with a back button and the app's version name, with no
 * data to load.
 */
package com.quavovel.ui.Activity;

import android.view.View;
import android.widget.TextView;

import com.quavovel.R;
import com.quavovel.ui.widget.PageContainer;
import com.quavovel.util.CommonUtils;

/**
 * 关于我们
 */

public class AboutActivity extends BaseLoadDataActivity implements View.OnClickListener {
    private TextView tv_current_version;

    @Override
    protected void loadData() {
        iv_left.setOnClickListener(this);
        tv_title_text.setText("关于我们");
        tv_title_text.setTextColor(this.getResources().getColor(R.color.tab_text_color));
        tv_title_text.setVisibility(View.VISIBLE);
        iv_left.setVisibility(View.VISIBLE);
        iv_left.setImageResource(R.drawable.icon_back);
        // Nothing is fetched, so the page switches straight to the success state.
        showPageByState(PageContainer.PageState.SUCCESS);
    }

    @Override
    protected View createSuccessPage() {
        View view = View.inflate(this, R.layout.activity_about, null);
        tv_current_version = getViewById(view,R.id.tv_current_version);
        // For example, version name 2.1.0 is shown as V2.1.0.
        tv_current_version.setText("V" + CommonUtils.getAppVersionName());
        return view;
    }

    @Override
    protected void reloadData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }
}
