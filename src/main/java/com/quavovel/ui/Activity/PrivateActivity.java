/*
 * Shows the call-ringtone privacy agreement as a static page inflated from help_act, under a white
 * title bar whose back icon closes the screen.
 */
package com.quavovel.ui.Activity;

import android.view.View;

import com.quavovel.R;
import com.quavovel.ui.widget.PageContainer;
import com.quavovel.util.UIUtils;

public class PrivateActivity extends BaseLoadDataActivity implements View.OnClickListener {
    @Override
    protected void reloadData() {
        // The content is static, so a reload only shows the success page again.
        showPageByState(PageContainer.PageState.SUCCESS);
    }

    @Override
    protected void loadData() {
        iv_left.setOnClickListener(this);
        tv_title_text.setText("来电铃声隐私协议");
        tv_title_text.setVisibility(View.VISIBLE);

        iv_left.setVisibility(View.VISIBLE);
        iv_left.setImageResource(R.drawable.icon_back);
        tv_title_text.setTextColor(getResources().getColor(R.color.tab_text_color));
        rl_title_bar.setBackgroundResource(R.color.white);
        showPageByState(PageContainer.PageState.SUCCESS);
    }

    @Override
    protected View createSuccessPage() {
        // The page is put into LOADING while the layout is inflated.
        showPageByState(PageContainer.PageState.LOADING);
        View view = UIUtils.inflate(R.layout.help_act);
        iv_left.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the title-bar back icon is handled here, and it closes the screen.
        if (v.getId()==R.id.iv_left){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
