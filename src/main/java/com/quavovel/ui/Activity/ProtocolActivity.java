/*
 * Shows a web page under a title bar. getIntentData keeps the title and url extras. loadData fills
 * the inherited title bar and chooses the success or error page based on the url. The success page
 * holds a WebView with a progress bar. Back presses walk the WebView's history, and onDestroy
 * destroys the view.
 */
package com.quavovel.ui.Activity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.quavovel.R;
import com.quavovel.data.okhttp.OkHttpUtils;
import com.quavovel.ui.widget.PageContainer;

/**
 * Shows a web page, such as the privacy policy, under a title bar. Extras: "title" and "url".
 */
public class ProtocolActivity extends BaseLoadDataActivity implements View.OnClickListener {
    private String title;
    private String url;
    private ProgressBar pb_protocol;
    private WebView wv_protocol;

    @Override
    protected void getIntentData() {
        // Calling super keeps whatever the base screens read from the intent.
        super.getIntentData();
        // Either extra may be absent and then null; an absent url leads to the error page.
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
    }

    @Override
    protected void loadData() {
        iv_left.setOnClickListener(this);
        iv_left.setImageResource(R.drawable.icon_back);
        iv_left.setVisibility(View.VISIBLE);
        tv_title_text.setText(title);
        tv_title_text.setTextColor(getResources().getColor(R.color.tab_text_color));
        tv_title_text.setVisibility(View.VISIBLE);
        rl_title_bar.setBackgroundResource(R.color.white);
        showPage();
    }

    @Override
    protected void reloadData() {
        // A retry checks the same url again, so an empty url shows the error page again.
        showPage();
    }

    /**
     * Without a url there is nothing to show, and the error page is shown instead.
     */
    private void showPage() {
        if (TextUtils.isEmpty(url)) {
            showPageByState(PageContainer.PageState.ERROR);
        } else {
            showPageByState(PageContainer.PageState.SUCCESS);
        }
    }

    @Override
    protected View createSuccessPage() {
        View view = View.inflate(this, R.layout.activity_protocol, null);
        pb_protocol = getViewById(view, R.id.pb_protocol);
        wv_protocol = getViewById(view, R.id.wv_protocol);
        WebSettings settings = wv_protocol.getSettings();
        // These settings apply to every page this view loads, including links followed inside it.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links open inside this page rather than in a browser.
        wv_protocol.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading marks the navigation as handled, so no browser is
                // launched.
                view.loadUrl(url);
                return true;
            }
        });
        wv_protocol.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pb_protocol.setProgress(newProgress);
                // The bar hides at 100 and shows again when the next page reports less.
                pb_protocol.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        // With the quavovel.server setting, the page's host points at this machine.
        wv_protocol.loadUrl(OkHttpUtils.rewriteUrl(url));
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the back icon has this listener.
        if (v.getId() == R.id.iv_left) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the pages visited in the WebView before leaving the screen.
        if (wv_protocol != null && wv_protocol.canGoBack()) {
            wv_protocol.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The view is null when no success page was built, e.g. when the url was empty.
        if (wv_protocol != null) {
            wv_protocol.destroy();
            wv_protocol = null;
        }
        super.onDestroy();
    }
}
