/*
 * Shows the help page, whose one action is an unsubscribe entry that checks the user's order state
 * before opening the unsubscribe screen. loadData and reloadData gate the page on network
 * availability and read the saved phone number into phone. createSuccessPage inflates the layout
 * and builds the progress dialog that onClick later uses as a busy flag. A valid tap runs
 * executeUnsubscribe, which starts CheckUserState and picks a prompt from UserManager once the
 * query completes. onDestroy disposes the running query.
 */
package com.quavovel.ui.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.quavovel.R;
import com.quavovel.data.api.WebJsAPI;
import com.quavovel.dialog.PromptDialog;
import com.quavovel.manager.UserManager;
import com.quavovel.ui.widget.PageContainer;
import com.quavovel.usecase.CheckUserState;
import com.quavovel.util.NetWorkUtils;
import com.quavovel.util.SPUtils;
import com.quavovel.util.UIUtils;

import io.reactivex.observers.DisposableObserver;

/**
 * 设置>帮助
 */
public class HelpActivity extends BaseLoadDataActivity implements View.OnClickListener {

    /**
     * Saved mobile number, read with an empty-string default. An empty value with a logged-in user
     * is taken as "logged in without a mobile" in onClick. It is also the number sent to
     * CheckUserState and passed on to UnsubscribeActivity.
     */
    private String phone;
    private TextView tv_unsubscribe;
    private WebView mWebView;
    /**
     * Holds the most recent query so onDestroy can dispose it. Each accepted tap replaces it with
     * a new instance.
     */
    private CheckUserState getUserOrderState;
    /**
     * Created only in createSuccessPage, so onClick needs that page built before it can
     * dereference the dialog. While it is showing, further unsubscribe taps are ignored.
     */
    private ProgressDialog dialog;

    /**
     * Always passes through LOADING first, then ends in SUCCESS or ERROR. phone is refreshed only
     * when the network is available; offline it keeps its previous value.
     */
    @Override
    protected void reloadData() {
        showPageByState(PageContainer.PageState.LOADING);
        if (NetWorkUtils.isNetWorkAvailable()) {
            this.phone = SPUtils.getPhone("");
            showPageByState(PageContainer.PageState.SUCCESS);
        } else {
            showPageByState(PageContainer.PageState.ERROR);
        }
    }

    /**
     * Sets up the title bar with a back arrow, then makes the same network-gated choice as
     * reloadData.
     */
    @Override
    protected void loadData() {
        iv_left.setOnClickListener(this);
        tv_title_text.setText(R.string.setting_help);
        tv_title_text.setVisibility(View.VISIBLE);
        iv_left.setVisibility(View.VISIBLE);
        iv_left.setImageResource(R.drawable.icon_back);
        tv_title_text.setTextColor(getResources().getColor(R.color.tab_text_color));
        rl_title_bar.setBackgroundResource(R.color.white);
        if (NetWorkUtils.isNetWorkAvailable()) {
            this.phone = SPUtils.getPhone("");
            showPageByState(PageContainer.PageState.SUCCESS);
        } else {
            showPageByState(PageContainer.PageState.ERROR);
        }
    }

    /**
     * Switches to LOADING while the help layout is inflated. It wires the unsubscribe and back
     * clicks and prepares the indeterminate progress dialog, but leaves it hidden.
     */
    @Override
    protected View createSuccessPage() {
        showPageByState(PageContainer.PageState.LOADING);
        View inflate = UIUtils.inflate(R.layout.activity_help);
        tv_unsubscribe = getViewById(inflate, R.id.tv_unsubscribe);
        tv_unsubscribe.setOnClickListener(this);
        iv_left.setOnClickListener(this);

        dialog = new ProgressDialog(this);
        dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress));
        dialog.setMessage(UIUtils.getString(R.string.loading_data));
        return inflate;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_unsubscribe: {
                // The dialog is showing only between executeUnsubscribe and one of its terminal
                // callbacks, so this blocks duplicate concurrent queries.
                if (dialog.isShowing()) {
                    return;
                }
                // The checks run in this order: logged in with no phone shows the no-mobile
                // prompt, not logged in shows the no-login prompt. Only a logged-in user with a
                // stored phone reaches the network query.
                if (UserManager.getInstance().isLogin() && TextUtils.isEmpty(phone)) {
                    PromptDialog.Builder builder = new PromptDialog.Builder(this);
                    builder.setOnlyShowRightButton(true)
                            .setContent(R.string.unsubscribe_no_mobile)
                            .build().show();
                } else if (!UserManager.getInstance().isLogin()) {
                    PromptDialog.Builder builder = new PromptDialog.Builder(this);
                    builder.setOnlyShowRightButton(true)
                            .setContent(R.string.unsubscribe_no_login)
                            .build().show();
                } else {
                    executeUnsubscribe();
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Shows the dialog, then queries order state for phone. onNext ignores emitted values, and the
     * decision in onComplete is read from UserManager at that point.
     */
    private void executeUnsubscribe() {
        dialog.show();
        getUserOrderState = new CheckUserState();
        getUserOrderState.execute(new DisposableObserver<Object>() {
            @Override
            public void onNext(Object o) {

            }

            @Override
            public void onError(Throwable e) {
                // Both terminal callbacks cancel the dialog, which also clears the busy guard in
                // onClick.
                dialog.cancel();
                UIUtils.showToast(R.string.load_data_error);
            }

            @Override
            public void onComplete() {
                dialog.cancel();
                // No user entity leads to the no-login prompt, a non-VIP user to the no-VIP
                // prompt, and a VIP user to the confirmation dialog.
                if (UserManager.getInstance().getUserEntity(false) == null) {
                    PromptDialog.Builder builder = new PromptDialog.Builder(HelpActivity.this);
                    builder.setOnlyShowRightButton(true)
                            .setContent(R.string.unsubscribe_no_login)
                            .setOnlyShowRightButton(true)
                            .build().show();
                } else if (!UserManager.getInstance().isRingVIP()) {
                    PromptDialog.Builder builder = new PromptDialog.Builder(HelpActivity.this);
                    builder.setOnlyShowRightButton(true)
                            .setOnlyShowRightButton(true)
                            .setContent(R.string.unsubscribe_no_vip)
                            .build().show();
                } else {
                    PromptDialog.Builder builder = new PromptDialog.Builder(HelpActivity.this);
                    builder.setTitle("温馨提示")
                            .setLeftButtonClickListener(new PromptDialog.LeftButtonClickListener() {
                                @Override
                                public void onLeftButtonClicked(View view) {

                                }
                            })
                            .setContent(R.string.unsubscribe_ask_content)
                            .setLeftButtonClickListener(new PromptDialog.LeftButtonClickListener() {
                                @Override
                                public void onLeftButtonClicked(View view) {
                                    // The phone number travels under the extra key "type".
                                    Intent intent = new Intent(HelpActivity.this, UnsubscribeActivity.class);
                                    intent.putExtra("type", phone);
                                    startActivity(intent);
                                }
                            })
                            .setLeftText(R.string.unsubscribe_ask_left_text)
                            .setRightText(R.string.unsubscribe_ask_right_text)
                            .build().show();
                }
            }
        }, CheckUserState.Params.params(phone, CheckUserState.ORDER_STATE, WebJsAPI.getInstance()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is null until the first accepted tap, hence the check.
        if (getUserOrderState != null) {
            getUserOrderState.dispose();
        }
    }
}
