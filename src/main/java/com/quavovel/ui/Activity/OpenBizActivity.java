/*
 * Runs the VIP subscription flow for one phone number on a WebView screen. On creation it stops
 * any playing audio, uses the shared WebView from WebJsAPI as the content view and asks the
 * presenter for the user's state. A user who is not yet VIP makes the presenter start the opening
 * request, and the starPayApp callback then loads a payment page in its own WebView. Links
 * beginning with weixin are handed to an outside app. When the user comes back, onRestart asks
 * whether payment finished and starts a post-payment check, and operateResult posts an OpenEvent
 * with the phone and a 1 or 0 VIP result.
 */
package com.quavovel.ui.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quavovel.R;
import com.quavovel.data.api.WebJsAPI;
import com.quavovel.data.entity.UserEntity;
import com.quavovel.dialog.CustProgressDialog;
import com.quavovel.dialog.PromptDialog;
import com.quavovel.event.OpenEvent;
import com.quavovel.iview.IOpenBizView;
import com.quavovel.manager.LogReportManager;
import com.quavovel.manager.UserManager;
import com.quavovel.player.PlayerManager;
import com.quavovel.presenter.OpenBizPresenter;
import com.quavovel.ui.widget.PageContainer;
import com.quavovel.util.UIUtils;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class OpenBizActivity extends BaseActivity implements IOpenBizView {

    /**
     * 进入页面时的状态查询
     */
    public static final int SETRING = 0;
    /**
     * 支付完成后的状态查询
     */
    public static final int ORDER_STATE_CHECK = 1;
    /**
     * 开通成功后的状态查询
     */
    public static final int VIP_STATE_CHECK = 2;
    public static final int MINE = 1;
    /**
     * Target number read from the phone extra; it is passed to MobOpen and copied into every
     * OpenEvent.
     */
    private String phone;
    private int pageType;
    private OpenBizPresenter presenter;
    private CustProgressDialog progressDialog;
    /**
     * Assigned only by initWebView, which builds a fresh WebView for the payment page; it is a
     * different object from the shared instance set as content view in onCreate.
     */
    private WebView webView;
    private boolean isPaying = false;//标识当前是否正在进行支付

    /**
     * Kept from onCreate and reused on each onRestart to build the payment-confirmation prompt.
     */
    private PromptDialog.Builder builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PlayerManager.getInstance().isPlaying())
            PlayerManager.getInstance().stop();
        WebJsAPI instance = WebJsAPI.getInstance();
        instance.removeParent();
        // This local holds the shared WebJsAPI instance and hides the webView field inside
        // onCreate.
        WebView webView = instance.getWebView();
        setContentView(webView);
        phone = getIntent().getStringExtra("phone");
        pageType = getIntent().getIntExtra("pageType", -1);
        webView.setBackgroundColor(UIUtils.getCoclor(R.color.translate2));

        presenter = new OpenBizPresenter(this, this);
        // SETRING marks the entry check; checkUserStateSuccess handles it like any check that is
        // not ORDER_STATE_CHECK, so a user who is not VIP goes straight to MobOpen.
        presenter.checkUserState(SETRING);
        progressDialog = new CustProgressDialog(this);
        progressDialog.show();
        builder = new PromptDialog.Builder(this);
    }


    //初始化webview
    private void initWebView() {
        webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);// 设置 WebView 是否支持使用
        // JavaScript 打开新的窗口
        settings.setJavaScriptEnabled(true);// 设置WebView是否允许执行JavaScript脚本
        settings.setDomStorageEnabled(false);// 设置 DOM storage API 是否可用
        settings.setAppCacheEnabled(false);// 设置不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // After each starPayApp call, only the first weixin link is sent to an outside
                // app; isPaying blocks repeats until starPayApp resets it. The loading dialog is
                // dismissed because control leaves for that app.
                if (url.startsWith("weixin") && !isPaying) {
                    isPaying = true;
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        OpenBizActivity.this.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        showOpenFailMsg(null);
                    }
                    return true;
                } else {
                    view.loadUrl(url);//其他页面直接在WebView中加载
                    return true;
                }
            }
        });
    }

    /**
     * 显示开通失败的信息
     *
     * @param msg
     */
    @Override
    public void showOpenFailMsg(String msg) {
        // A null or empty msg falls back to the generic failure toast.
        if (TextUtils.isEmpty(msg)) {
            UIUtils.showToast("开通失败,请稍后再试");
        } else {
            UIUtils.showToast(msg);
        }

        // The current VIP flag is still reported, so an account that is already VIP posts result 1
        // even on this path.
        operateResult(UserManager.getInstance().isRingVIP());
        finish();
    }

    /**
     * 显示开通成功的信息 提示成功然后查询下用户状态
     */
    @Override
    public void showOpenSuccessMsg() {
        UIUtils.showToast("欢迎加入VIP大家庭");
        presenter.checkUserState(VIP_STATE_CHECK);//查询下用户状态
    }

    /**
     * 显示开通中的信息
     *
     * @param msg
     */
    @Override
    public void showOpenningMsg(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            UIUtils.showToast(msg);
        }
        // Closes without posting an OpenEvent.
        finish();
    }

    /**
     * 检测用户信息成功的回调
     *
     * @param userEnitiy
     */
    @Override
    public void checkUserStateSuccess(UserEntity userEnitiy, int type) {
        // Already VIP ends with result 1 whatever the type; a post-payment check that is still not
        // VIP ends with result 0; any other type starts opening again. Example: showOpenSuccessMsg
        // passes VIP_STATE_CHECK, and if the account is still not VIP the else branch calls
        // MobOpen.
        if (UserManager.getInstance().isRingVIP()) {//已经是vip用户
            UIUtils.showToast("欢迎加入VIP大家庭");
            operateResult(UserManager.getInstance().isRingVIP());
            finish();
        } else if (type == ORDER_STATE_CHECK) {
            operateResult(UserManager.getInstance().isRingVIP());
            finish();//支付后查询仍不是vip则返回
        } else {
            presenter.MobOpen(phone);//不是vip则发起开通
        }
    }

    /**
     * 查询用户状态失败的回调
     *
     * @param msg
     * @param userEnitiy
     * @param type
     */
    @Override
    public void checkUserStateFail(String msg, UserEntity userEnitiy, int type) {
        // Ends the screen without posting an OpenEvent.
        if (TextUtils.isEmpty(msg)) {
            UIUtils.showToast("查询用户状态失败,请稍后再试");
        } else {
            UIUtils.showToast(msg);
        }
        finish();
    }


    @Override
    public void showProgressDialog(String msg) {
        // Posted to the UI thread, so callers on other threads can use it; the dialog is made
        // non-cancelable and is shown only if it is not already visible.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != progressDialog && !progressDialog.isShowing()) {
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
            }
        });


    }

    @Override
    public void hideProgressDialog() {
        // Unlike showProgressDialog, this runs on the calling thread.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (builder == null)
            return;
        // Runs each time the screen comes back from the background, for example after the outside
        // payment app, and asks whether payment finished.
        builder.setContent("是否已经完成支付？");
        builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
            @Override
            public void onRightButtonClicked(View view) {
                // Confirming starts the post-payment check, marks the user as opening and then
                // finishes at once, so the check's result arrives after finish has been called.
                presenter.checkUserState(ORDER_STATE_CHECK);
                UserManager.getInstance().setOpening(true);
                OpenBizActivity.this.finish();
            }
        });
        builder.setLeftButtonClickListener(new PromptDialog.LeftButtonClickListener() {
            @Override
            public void onLeftButtonClicked(View view) {
                finish();
            }
        });
        builder.setLeftText("未完成");
        builder.setRightText("已完成");
        if (!builder.build().isShowing()) {
            builder.build().show();
        }
    }

    @Override
    public void starPayApp(String redirectUrl, String param) {
        LogReportManager.getInstance().reportLog("miguRingMonthAndPayChargeCallback");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each call builds a new WebView with the payment client.
                initWebView();
                if (progressDialog != null)
                    progressDialog.show();
                Map<String, String> extraHeaders = new HashMap<String, String>();
                extraHeaders.put("referer", "");
                webView.loadUrl(redirectUrl,extraHeaders);
                // Reset right after loadUrl is issued; loading is asynchronous, so the first
                // weixin redirect of this page still finds the flag false.
                isPaying = false;
            }
        });
    }

    /**
     * 关闭loading框并发送开通结果事件
     */
    private void operateResult(boolean isVip) {
        hideProgressDialog();

        OpenEvent event = new OpenEvent();
        event.setPhone(phone);
        // A true isVip is sent as 1 and a false one as 0.
        event.setOperateResult(isVip ? 1 : 0);
        EventBus.getDefault().post(event);
        finish();
    }

    /**
     * This screen ignores page-state changes.
     */
    @Override
    public void showPageByState(PageContainer.PageState state) {

    }

}
