/*
 * Builds the system settings screen: a title bar with a back icon, rows that open the about, help
 * and privacy screens, and a log-off entry. Log-off asks for confirmation in a PromptDialog. On
 * confirm it clears the stored configuration and runs the Login use case again with the saved
 * phone, which replaces the user held by UserManager.
 */
package com.quavovel.ui.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavovel.R;
import com.quavovel.data.entity.UserEntity;
import com.quavovel.dialog.PromptDialog;
import com.quavovel.manager.UserManager;
import com.quavovel.ui.widget.PageContainer;
import com.quavovel.usecase.Login;
import com.quavovel.util.LogUtil;
import com.quavovel.util.SPUtils;
import com.quavovel.util.UIUtils;

import io.reactivex.observers.DisposableObserver;

public class SettingActivity extends BaseLoadDataActivity {

    private RelativeLayout rl_about;
    private RelativeLayout rl_help;
    private TextView tv_log_off;
    private RelativeLayout rl_private;

    @Override
    protected void loadData() {
        // Nothing is fetched, so the page is marked as loaded straight away.
        showPageByState(PageContainer.PageState.SUCCESS);

        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_title_text.setText("系统设置");
        tv_title_text.setVisibility(View.VISIBLE);
        iv_left.setVisibility(View.VISIBLE);
        iv_left.setImageResource(R.drawable.icon_back);
        tv_title_text.setTextColor(getResources().getColor(R.color.tab_text_color));
        rl_title_bar.setBackgroundResource(R.color.white);
    }

    /**
     * Left empty because nothing is loaded that could need a retry.
     */
    @Override
    protected void reloadData() {

    }

    @Override
    protected View createSuccessPage() {
        // The rows are looked up in the freshly inflated layout, so their listeners exist only
        // after this page is built.
        View view = View.inflate(this, R.layout.activity_setting, null);
        rl_about = getViewById(view, R.id.rl_about);
        rl_help = getViewById(view, R.id.rl_help);
        tv_log_off = getViewById(view, R.id.tv_log_off);
        rl_private = getViewById(view, R.id.rl_private);
        rl_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SettingActivity.this, AboutActivity.class));
            }
        });
        rl_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SettingActivity.this, HelpActivity.class));

            }
        });
        rl_private.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SettingActivity.this, PrivateActivity.class));

            }
        });
        tv_log_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               logOff();
            }
        });
        return view;
    }
    /**
     * Only the right button gets a listener here; the left button adds no action of its own.
     */
    public void logOff() {
        PromptDialog.Builder build = new PromptDialog.Builder(this);
        build.setContent(UIUtils.getString(R.string.log_off));
        build.setRightText("退出");
        build.setLeftText("手滑");
        build.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
            @Override
            public void onRightButtonClicked(View view) {
                // The saved configuration entry is dropped before logging in again.
                SPUtils.removeValue("configuration");
                Login login = new Login();
                // The login runs with the stored phone number, which is passed as the last
                // argument.
                login.execute(new DisposableObserver<UserEntity>() {
                    @Override
                    public void onNext(UserEntity value) {
                        // On success the new user becomes current, init is flagged as done and the
                        // screen closes.
                        UserManager.getInstance().setUserEntity(value);
                        UserManager.getInstance().setInitSuccess(true);
                        finish();
                        LogUtil.e("init Login onNext value=" + value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure init is flagged as not done, and a user is rebuilt from the
                        // stored phone and uid; the screen stays open.
                        UserManager.getInstance().setInitSuccess(false);
                        UserEntity userEntity = new UserEntity();
                        userEntity.setMobile(SPUtils.getPhone(""));
                        userEntity.setUid(SPUtils.getStringValue("uid"));
                        UserManager.getInstance().setUserEntity(userEntity);
                        LogUtil.e("init Login onError e=" + e);
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.e("init Login onComplete");
                    }
                }, Login.Params.params(SPUtils.getPhone("")));
            }

        });
        build.build().show();
    }
}
