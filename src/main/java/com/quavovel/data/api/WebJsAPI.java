/*
 * Drives a hidden WebView page as a request and reply bridge: Java runs page functions through
 * javascript: URLs, and the page answers through the CL interface's notifiyState. One shared
 * instance holds the WebView, at most one request in flight, and two state fields, one for page
 * initialisation and one for the current request. An "init" reply marks the page ready, releases
 * queued init observers and starts a long timer that reloads the page. During initialisation,
 * console errors about a blocked XMLHttpRequest drive reload retries whose timeouts depend on the
 * network type. Requests are accepted only when none is loading, and a normal reply also notifies
 * the latest load-state observer.
 */
package com.quavovel.data.api;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;

import com.quavovel.R;
import com.quavovel.data.entity.MobBizOperateResultEntity;
import com.quavovel.data.entity.RingEntity;
import com.quavovel.exception.WebJsResponseException;
import com.quavovel.manager.UserManager;
import com.quavovel.util.LogUtil;
import com.quavovel.util.NetWorkUtils;
import com.quavovel.util.SPUtils;
import com.quavovel.util.UIUtils;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observables.ConnectableObservable;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Js回调处理
 */
public class WebJsAPI {

    public final static int WEBVIEW_INIT  = -1;//webview初始化
    public final static int WEBVIEW_INIT_ING  = -2;//webview初始化中
    public final static int WEBVIEW_INIT_SUCCESS  = -4;//webview初始化成功
    public final static int WEBVIEW_INIT_FAIL  = -5;//webview初始化失败
    public final static int WEBVIEW_RE_INIT_ING  = -33;//webview重新初始化中
    /**
     * Load states reuse the numbers of the init states (-1, -2, -33), so a value only has meaning
     * against the field it came from; check's busy reply also carries -1 as its code.
     */
    public final static int WEBVIEW_LOADING = -1;//资源加载中
    public final static int WEBVIEW_LOAD_COMPLETE = -2;//资源加载完成
    public final static int WEBVIEW_LOAD_FAIL = -33;//资源加载失败
    /**
     * Checked in CustomCountDownTimer.onFinish: a failed attempt reloads again while
     * currentInitCount is below 15; the long reload timer resets the count to 0.
     */
    public final static int WEBVIEW_INIT_MAX_COUNT = 15;//最大初始化的尝试次数
    /**
     * When currentTempInitCount exceeds 1, that is after a second reload with no reset between,
     * queued init observers receive an error and the count returns to 0; check also resets it.
     */
    public final static int WEBVIEW_TEMP_INIT_MAX_COUNT = 1;//临时最大初始化的尝试次数

    /**
     * Created lazily by getInstance; the WebView is static as well, so every caller drives the
     * same page.
     */
    private static WebJsAPI mInstance;
    private static WebView mWebView;
    private Handler handler;
    private CountDownTimer requestTimer;
    /**
     * Set each time webJsLoadStateObservable is subscribed, since Observable.create runs its
     * callback per subscriber; the field holds the emitter of the latest load-state observer,
     * which alone receives onNext, onComplete or onError.
     */
    private ObservableEmitter<WebJsAPI> loadStateEmitter;
    private Observable<WebJsAPI> webJsLoadStateObservable;
    /**
     * webview 状态
     */
    private int webViewInitState  = WEBVIEW_INIT;
    private int webViewLoadState = WEBVIEW_LOAD_COMPLETE;

    /**
     * 连续初始化的次数
     */
    private int currentInitCount = 0;
    /**
     * 连续初始化的次数
     */
    private int currentTempInitCount = 0;
    /**
     * Times one reload attempt; reload replaces it each time, so only the newest attempt timer is
     * referenced.
     */
    private CustomCountDownTimer reloadUrltimer = null;
    private Context context;
    private JsRequest jsRequest;
    private ProgressDialog progressDialog;

    /**
     * Milliseconds for a reload attempt, chosen by reload from the network type: 20000 on 2G,
     * 15000 on 3G, 4G or Wi-Fi; any other type keeps the previous value, which starts at 0.
     */
    private int timeout;

    /**
     * destroy() resets the states and stops both timers first. The WebView is then rebuilt on the
     * main thread, and the old one destroyed.
     */
    public synchronized void reInit() {
        LogUtil.e("webjs====>reInit");
        LogUtil.e("webjs====>reInit====>"+webViewInitState);
        // Resetting the init state to WEBVIEW_INIT means console errors from the new page do not
        // trigger reload until the state moves to an init-in-progress value.
        destroy();

        // initWebView creates a Handler and views, so it is posted to the main thread; reInit
        // returns before the new WebView exists.
        UIUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                initWebView();
            }
        });
    }

    /**
     * 初始化WebView
     */
    private WebJsAPI() {
        context = UIUtils.getContext();
        LogUtil.e("test DisposableObserver start");
        // initWebView does not use the observer list, so building the WebView before the list is
        // assigned does not matter.
        initWebView();
        webJsInitObservers = new LinkedList<>();
        // Nothing is emitted on creation; each subscription only captures its emitter, and
        // notifiyState, the console handler or the three-second timer push the result later;
        // observeOn delivers it on the main thread.
        webJsLoadStateObservable = Observable.create(new ObservableOnSubscribe<WebJsAPI>() {
            @Override
            public void subscribe(ObservableEmitter<WebJsAPI> e) throws Exception {
                loadStateEmitter = e;
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    public static WebJsAPI getInstance() {
        // The constructor builds the WebView and a Handler with the no-argument constructor, so
        // the first call must come from a thread with a Looper.
        if (mInstance == null) {
            synchronized (WebJsAPI.class) {
                if (mInstance == null) {
                    mInstance = new WebJsAPI();
                }
            }
        }
        return mInstance;
    }

    public WebView getWebView() {
        // Each call builds a fresh ProgressDialog in the field, replacing any earlier one.
        progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.progress));
        progressDialog.setMessage("数据加载中，请稍后");
        // The constructor or reInit normally builds the WebView already; this branch rebuilds it
        // only when the static field is null.
        if (mWebView == null) {
            synchronized (WebView.class) {
                if (mWebView == null) {
                    initWebView();
                }
            }
        }
        return mWebView;
    }

    private void initWebView() {
        // Cookies and the on-disk caches are cleared before the new WebView is built, so each page
        // load starts without an earlier session.
        removeAllCookie();

        // Created on the calling thread; consumeCurrentRequest posts page calls through it, so
        // they run on this thread's Looper.
        handler  = new Handler();
        // The old WebView is detached from its parent and destroyed before the new one replaces it
        // in the static field.
        if (mWebView != null) {
            removeParent();
            mWebView.destroy();
        }
        mWebView = new WebView(context);

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        // DOM storage, app cache and the HTTP cache are all off, in line with the cookie clearing
        // above, so each load fetches fresh content.
        settings.setDomStorageEnabled(false);
        settings.setAppCacheEnabled(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Page script reaches JsInterface through the global object CL, as in
        // CL.notifiyState(json).
        mWebView.addJavascriptInterface(new JsInterface(), "CL");

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                LogUtil.e("===webjs===onConsoleMessage " + consoleMessage.message() + " -- From line "
                        + consoleMessage.lineNumber() + " of "
                        + consoleMessage.sourceId());

                // Only console messages about a blocked XMLHttpRequest are acted on. During
                // initialisation they trigger another reload. Once initialised, they mark a
                // loading request as failed, so the timeout timer will not answer it and the next
                // check accepts a new request; the latest load-state observer gets an error.
                if(consoleMessage != null && !TextUtils.isEmpty(consoleMessage.message()) && consoleMessage.message().contains("XMLHttpRequest cannot load")) {
                    if(webViewInitState == WEBVIEW_INIT_ING || webViewInitState == WEBVIEW_RE_INIT_ING) {
                        reload();
                    }else if(webViewInitState == WEBVIEW_INIT_SUCCESS && webViewLoadState == WEBVIEW_LOADING) {
                        webViewLoadState = WEBVIEW_LOAD_FAIL;

                        if (loadStateEmitter != null && !loadStateEmitter.isDisposed()) {
                            LogUtil.e("loadStateEmitter.onError==>initWebView");
                            loadStateEmitter.onError(new WebJsResponseException(WEBVIEW_LOAD_FAIL,"WEBVIEW_LOAD_FAIL"));
                        }
                    }
                }

                // Returning true marks every console message as handled.
                return true;
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                // Navigation through the request-based override is cancelled: the current URL is
                // reloaded instead, and true tells the WebView not to load the new one.
                webView.loadUrl(webView.getUrl());
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
                return super.shouldInterceptRequest(webView, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links with a weixin scheme are handed to the system as an ACTION_VIEW intent;
                // all other URLs take the default path.
                if (url.startsWith("weixin")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    UIUtils.getContext().startActivity(intent);

                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });
    }

    public void removeParent() {
        LogUtil.e("===>removeParent mWebView=" + mWebView);
        // Expects mWebView to be set; detaching lets the view be destroyed or added to another
        // layout.
        ViewParent parent = mWebView.getParent();

        if(parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(mWebView);
        }

        LogUtil.e("===>removeParent ok mWebView=" + mWebView);
    }

    public class JsInterface {
        /**
         * Logs the page source length and URL; nothing else is done with them.
         */
        @JavascriptInterface
        public void showSource(String html,String url) {
            // 这里的内容就是 HTML 的源码
            LogUtil.e("==webjs==showSource html.length()=:" + html.length()+" "+Thread.currentThread().getName());
            LogUtil.e("==webjs==showSource url:" + url);
        }

        /**
         * Entry point for every page reply: the JSON is parsed into an entity, then the name
         * "init" marks the page ready and any other name completes the request in flight.
         */
        @JavascriptInterface
        public void notifiyState(String jsonString) {
            LogUtil.e("==webjs==>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>jsCallback"+jsonString+" "+Thread.currentThread().getName());

            if(jsonString == null) {
                return;
            }

            MobBizOperateResultEntity entity = new MobBizOperateResultEntity();

            try {
                JSONObject jsonObject = new JSONObject(jsonString);

                // Each key is copied only when present and non-null, so absent keys leave the
                // entity's defaults.
                if(!jsonObject.isNull("code")) {
                    entity.setCode(jsonObject.getInt("code"));
                }

                if(!jsonObject.isNull("ringbase")) {
                    // ringbase is kept as text; for the ring query replies, parseRingInfo later
                    // turns it into ring entries.
                    entity.setCurrentType(jsonObject.getString("ringbase"));
                }

                if(!jsonObject.isNull("name")) {
                    entity.setType(jsonObject.getString("name"));
                }

                if(!jsonObject.isNull("msg")) {
                    entity.setMessage(jsonObject.getString("msg"));
                }

                if(!jsonObject.isNull("crbt")) {
                    entity.setCrbt(jsonObject.getString("crbt"));
                }

                if(!jsonObject.isNull("data")) {
                    // getString returns the value's JSON text whether data is an object or a
                    // string holding JSON, and that text is parsed again here; only downUrl is
                    // kept.
                    JSONObject dataJsonObejct = new JSONObject(jsonObject.getString("data"));
                    if(!dataJsonObejct.isNull("downUrl")) {
                        MobBizOperateResultEntity.Data data = entity.new Data();
                        data.setDownUrl(dataJsonObejct.getString("downUrl"));
                        entity.setData(data);
                    }
                }

                if (!jsonObject.isNull("redirectUrl")) {
                    entity.setRedirectUrl(jsonObject.getString("redirectUrl"));
                }

                if (!jsonObject.isNull("transactionId")) {
                    entity.setTransactionId(jsonObject.getString("transactionId"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Fields copied before the failing key stay set; code 0, an empty type and "parse
                // error" mark the reply, which then takes the non-init branch.
                entity.setCode(0);
                entity.setType("");
                entity.setMessage("parse error");
            }

            String type = entity.getType();

            if(!TextUtils.isEmpty(type) && type.equals("init")) {
                webViewInitState = WEBVIEW_INIT_SUCCESS;
                // publish() lets every queued observer subscribe before connect() emits the one
                // state value, so each gets WEBVIEW_INIT_SUCCESS and completion on the main
                // thread; with no observers queued it is never connected.
                ConnectableObservable<Integer> initNotifyObservable = Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                        LogUtil.e("webjs ====>subscribe ");
                        e.onNext(webViewInitState);
                        e.onComplete();
                    }
                }).observeOn(AndroidSchedulers.mainThread()).publish();

                if(webJsInitObservers != null && webJsInitObservers.size() > 0) {
                    for (WebJsInitObserver initObserver : webJsInitObservers) {
                        initNotifyObservable.subscribe(initObserver);
                    }

                    initNotifyObservable.connect();

                    // Cleared so each observer is told once; later subscribers are answered
                    // directly by subscribeWebJsInitObserver, because the state is now success.
                    webJsInitObservers.clear();
                }

                // Starts the 28-minute timer that reloads the page while it stays initialised.
                if (reloadWebviewtimer != null) {
                    reloadWebviewtimer.start();
                }
            }else {
                // Ring query replies get their list built before the callback sees the entity.
                parseRingInfo(entity);

                LogUtil.e("notifiy_state=" + jsonString);
                LogUtil.e("notifiy_state jsRequest=" + jsRequest);

                // A reply with no request pending (late or repeated) reaches no callback. The
                // request is cleared, the state is marked complete and the timeout timer is
                // cancelled before the callback runs. A request started from inside the callback
                // therefore sees a completed state and is not cut short by the old timer.
                WebJsCallBack jsCallBack = jsRequest != null ? jsRequest.getJsCallBack() : null;
                jsRequest = null;
                webViewLoadState = WEBVIEW_LOAD_COMPLETE;

                if (requestTimer != null) {
                    requestTimer.cancel();
                }

                if(jsCallBack != null) {
                    jsCallBack.onResult(entity);
                }

                // The latest load-state observer gets the instance and completion; onComplete
                // disposes the emitter, so later replies reach no observer until another
                // subscription.
                if(loadStateEmitter != null && !loadStateEmitter.isDisposed()) {
                    LogUtil.e("webjs WEBVIEW_LOAD_COMPLETE onNext=");
                    loadStateEmitter.onNext(mInstance);
                    loadStateEmitter.onComplete();
                }
            }
        }
    }

    /**
     * Only one request is held at a time. While the load state is WEBVIEW_LOADING, a new request
     * is answered at once with code -1 and "WEBVIEW_LOADING" rather than queued. Otherwise it
     * becomes the request in flight, loading until the page answers or the timeout.
     */
    private  synchronized void check(JsRequest jsRequest) {
        // Because this resets the count, the failure notice in CustomCountDownTimer needs two
        // reloads with no request between them.
        currentTempInitCount = 0;

        LogUtil.e("==webjs==check webViewInitState=" + webViewInitState+" webViewLoadState="+webViewLoadState);
        // Example: two calls in a row; the first sets LOADING and is sent, the second gets an
        // entity with code -1 at once on the caller's thread.
        if(webViewLoadState == WEBVIEW_LOADING) {
            WebJsCallBack jsCallBack = jsRequest.getJsCallBack();
            if (jsCallBack != null) {
                MobBizOperateResultEntity entity = new MobBizOperateResultEntity();
                entity.setCode(WEBVIEW_LOADING);
                entity.setMessage("WEBVIEW_LOADING");
                jsCallBack.onResult(entity);
            }
        }else {
            // The request is stored before consumeCurrentRequest so the posted runnable finds it.
            this.jsRequest = jsRequest;
            webViewLoadState = WEBVIEW_LOADING;
            consumeCurrentRequest();
        }
    }

    /**
     * Init observers waiting for the page to report ready; filled by subscribeWebJsInitObserver
     * and emptied when init succeeds or when reloads exceed the temporary limit.
     */
    private LinkedList<WebJsInitObserver> webJsInitObservers;

    /**
     * 订阅Webjs初始化通知
     * @param initObserver
     */
    public void subscribeWebJsInitObserver(WebJsInitObserver initObserver) {
        LogUtil.e("webjs====>subscribeWebJsInitObserver webViewInitState="+webViewInitState);
        // When already initialised, the observer is called synchronously here; otherwise it is
        // queued, then gets success on the main thread or an error once reloads exceed the
        // temporary limit.
        if(webViewInitState == WEBVIEW_INIT_SUCCESS) {
            initObserver.onNext(webViewInitState);

            initObserver.onComplete();
        }else {
            LogUtil.e("webjs====>subscribeWebJsInitObserver add initObserver webViewInitState="+webViewInitState);
            webJsInitObservers.add(initObserver);
        }
    }

    /**
     * 订阅Webjs加载完成通知，订阅后会通知最近一次请求是否失败或成功
     * @param subscribeObserver
     */
    public void subscribeWebJsLoadStateObserver(WebJsLoadStateObserver subscribeObserver) {
        // A finished or failed load is answered at once with the instance; while loading, the
        // observer is subscribed, replacing loadStateEmitter, and a three-second timer settles it
        // if no reply has.
        if(webViewLoadState == WEBVIEW_LOAD_COMPLETE || webViewLoadState == WEBVIEW_LOAD_FAIL) {
            LogUtil.e("====> subscribeWebJsLoadStateObserver WEBVIEW_LOAD_COMPLETE|WEBVIEW_LOAD_FAIL");
            subscribeObserver.onNext(mInstance);
            subscribeObserver.onComplete();
        }else {
            LogUtil.e("====> subscribeWebJsLoadStateObserver WEBVIEW_LOADING");
            webJsLoadStateObservable.subscribe(subscribeObserver);

            // Example: a reply within 3000 ms completes and disposes the emitter, so onFinish does
            // nothing; if the state is still LOADING at 3000 ms, the observer gets a
            // WebJsResponseException with code -1.
            new CountDownTimer(3000,500) {
                @Override
                public void onTick(long millisUntilFinished) {
                    LogUtil.e("====> subscribeWebJsLoadStateObserver onTick millisUntilFinished="+millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    LogUtil.e("====> subscribeWebJsLoadStateObserver onFinish webViewLoadState="+webViewLoadState);
                    if(loadStateEmitter != null && !loadStateEmitter.isDisposed()) {
                        if(webViewLoadState ==  WEBVIEW_LOADING) {
                            LogUtil.e("loadStateEmitter.onError==>subscribeWebJsLoadStateObserver");
                            loadStateEmitter.onError(new WebJsResponseException(WEBVIEW_LOADING,"loading"));
                        }else {
                            loadStateEmitter.onNext(mInstance);
                            loadStateEmitter.onComplete();
                        }
                    }
                }
            }.start();
        }
    }

    /**
     * 转义参数，使其能安全地放入js单引号字符串中
     */
    private static String escapeJs(String value) {
        // A null argument becomes the text null, which inside the quotes reaches the page as the
        // string 'null'.
        if (value == null) {
            return "null";
        }
        // Backslashes are doubled first so that backslashes added for quotes and line breaks are
        // not doubled again; for example, it's becomes it\'s and a\b becomes a\\b.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * 请求缴费铃音页面
     * @param missCall
     * @param back
     */
    public void requestToPayRinging(String missCall,WebJsCallBack back){
        // pro comes from shared preferences and the mobile number from the current user; both are
        // escaped into toPayRinging('<mobile>','<pro>').
        String pro = SPUtils.getStringValue("pro");
        String mobiletxt = UserManager.getInstance().getUserEntity(true).getMobiletxt();

        JsRequest jsRequest = new JsRequest();
        jsRequest.setType("toPayRinging");
        jsRequest.setFunction("toPayRinging('" + escapeJs(mobiletxt) + "','" + escapeJs(pro) + "')" );
        jsRequest.setJsCallBack(back);

        check(jsRequest);
    }

    /**
     *  请求取消彩铃套餐页面
     *
     * @param bcontentId
     * @param back
     */
    public void requestToCancelRinging(String bcontentId,WebJsCallBack back){
        String pro = SPUtils.getStringValue("pro");
        String mobiletxt = UserManager.getInstance().getUserEntity(true).getMobiletxt();

        JsRequest jsRequest = new JsRequest();
        jsRequest.setType("toCancelRinging");
        // The page call takes the mobile number alone.
        jsRequest.setFunction("toCancelRinging('" + escapeJs(mobiletxt) + "')" );
        jsRequest.setJsCallBack(back);

        check(jsRequest);
    }

    /**
     *  请求音乐库查询指定铃音是否已订购
     *  toGetRingingState('178838880')
     *
     * @param ringid
     * @param back
     */
    public void requestToGetRingingState(String ringid,WebJsCallBack back){
        String pro = SPUtils.getStringValue("pro");

        JsRequest jsRequest = new JsRequest();
        jsRequest.setType("toGetRingingState");
        jsRequest.setFunction("toGetRingingState('" + escapeJs(ringid) + "')" );
        jsRequest.setJsCallBack(back);

        check(jsRequest);
    }

    /**
     * 请求设置彩铃页面
     * @param missCall
     * @param ringid
     * @param back
     */
    public void requestToDownRinging(String missCall,String ringid,WebJsCallBack back){
        String pro = SPUtils.getStringValue("pro");
        JsRequest jsRequest = new JsRequest();
        String mobiletxt = UserManager.getInstance().getUserEntity(true).getMobiletxt();
        jsRequest.setType("toDownRinging");
        // Arguments follow the page function's order: mobile number, pro, ring id, each escaped.
        jsRequest.setFunction("toDownRinging('" + escapeJs(mobiletxt) + "','" + escapeJs(pro) + "','" + escapeJs(ringid) + "')" );
        jsRequest.setJsCallBack(back);

        check(jsRequest);
    }

    private void parseRingInfo(MobBizOperateResultEntity entity) {
        // Only successful (code 1) replies to the two ring queries are converted; other replies
        // keep the data set in notifiyState.
        if(!TextUtils.isEmpty(entity.getType()) && entity.getCode() == 1 && (entity.getType().equals("toQryUserRingBase") || entity.getType().equals("toQryDefRing"))) {
            String currentType = entity.getCurrentType();

            // 把页面返回的 ({...});} 格式转换成 JSON 数组
            if(currentType.contains("({")) {
                // Example: ({"contentId":"7"});} becomes [{"contentId":"7"});} here and
                // [{"contentId":"7"}],} after the next step; the array at the front is then
                // parsed.
                currentType = currentType.replace("({","[{");
            }

            if(currentType.contains(");}")) {
                currentType = currentType.replace(");}","],}");
            }

            MobBizOperateResultEntity.Data data = entity.new Data();

            try {
                // resCode is the code as text, "1" here, since only code 1 reaches this point.
                data.setResCode(""+entity.getCode());
                JSONArray jsonArray = new JSONArray(currentType);

                List<RingEntity> datas = new ArrayList<>();

                for(int i = 0;i<jsonArray.length();i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    RingEntity ringEntity = new RingEntity();

                    if(!jsonObject.isNull("contentId")) {
                        // contentId fills both ring id fields.
                        ringEntity.setRingid(jsonObject.getString("contentId"));
                        ringEntity.setSpringid(jsonObject.getString("contentId"));
                    }

                    if(!jsonObject.isNull("singerName")) {
                        ringEntity.setSonger(jsonObject.getString("singerName"));
                    }

                    if(!jsonObject.isNull("toneName")) {
                        ringEntity.setName(jsonObject.getString("toneName"));
                    }

                    if(!jsonObject.isNull("tonePreListenAddress")) {
                        ringEntity.setPlayUrl(jsonObject.getString("tonePreListenAddress"));
                    }

                    // Every entry built on this path gets source 2.
                    ringEntity.setSource(2);

                    datas.add(ringEntity);

                }

                data.setRingEntities(datas);
                entity.setData(data);
            } catch (JSONException e) {
                e.printStackTrace();
                data.setRingEntities(new ArrayList<RingEntity>());
                entity.setData(data);
            }
        }
    }

    /**
     * 获取当前webview初始化状态
     * @return
     */
    public int getWebViewInitState() {
        return webViewInitState;
    }

    /**
     * 获取当前webview加载状态
     * @return
     */
    public int getWebViewLoadState() {
        return webViewLoadState;
    }

    /**
     * java触发页面函数调用
     */
    private void consumeCurrentRequest() {
        LogUtil.e("==consumeCurrentRequest mWebView="+mWebView);

        // Without a WebView or a request nothing is sent, and the state stays as check left it.
        if(mWebView == null || jsRequest == null) {
            return;
        }
        LogUtil.e("==consumeCurrentRequest Function="+jsRequest.getFunction());
        if(handler != null) {
            // The page call and the timer run through the Handler, on the thread initWebView ran
            // on; the runnable reads jsRequest when it runs, not when it is posted.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.e("==run mWebView="+mWebView.getUrl());
                    LogUtil.e("==run Function="+jsRequest.getFunction());
                    // The function text runs as script in the current page; the reply comes back
                    // later through CL.notifiyState.
                    mWebView.loadUrl("javascript:" + jsRequest.getFunction());

                    // A timer from an earlier request is cancelled so only the newest request can
                    // time out.
                    if(requestTimer != null) {
                        requestTimer.cancel();
                    }

                    // Five-second timeout; its one-second ticks do nothing.
                    requestTimer = new CountDownTimer(1000*5,1000*1) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            LogUtil.e("==consumeCurrentRequest onFinish webViewLoadState="+webViewLoadState);
                            // Still LOADING after 5000 ms means no reply came; toPayRinging calls
                            // are exempt and stay LOADING until the page answers. Others get code
                            // 0 and "加载失败", with the request cleared and the state completed
                            // before the callback, so it may start a new request; load-state
                            // observers are not told here.
                            if(webViewLoadState ==  WEBVIEW_LOADING && !jsRequest.getFunction().startsWith("toPayRinging")) {
                                MobBizOperateResultEntity entity = new MobBizOperateResultEntity();
                                try{
                                    LogUtil.e("loadStateEmitter.onError==>consumeCurrentRequest");
                                    entity.setCode(0);
                                    entity.setType("");
                                    entity.setMessage("加载失败");
                                    WebJsCallBack jsCallBack = jsRequest.getJsCallBack();
                                    jsRequest = null;
                                    webViewLoadState = WEBVIEW_LOAD_COMPLETE;

                                    if(jsCallBack != null) {
                                        jsCallBack.onResult(entity);
                                    }
                                }catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    };

                    requestTimer.start();
                }
            });
        }
    }


    public void loadUrl(String url) {
        // Expects mWebView to be set; the argument is appended to a fixed page address as its a1
        // query parameter.
        LogUtil.e("==webjs======loadUrl====https://m.service.example/app/mobile-proxy-3,00001310831.html?a1=" + url);
        mWebView.loadUrl("https://m.service.example/app/mobile-proxy-3,00001310831.html?a1=" + url);
    }

    /**
     * 销毁
     */
    public synchronized void destroy() {
        LogUtil.e("====>WebJSAPI destroy");

        // With both states back at their starting values, check accepts a new request and
        // subscribeWebJsLoadStateObserver answers at once; the WebView itself stays in place.
        webViewInitState  = WEBVIEW_INIT;

        webViewLoadState = WEBVIEW_LOAD_COMPLETE;

        if(reloadUrltimer != null) {
            reloadUrltimer.cancel();
        }

        if(reloadWebviewtimer != null) {
            reloadWebviewtimer.cancel();
        }
    }

    /**
     * 重新初始化webjs
     */
    private void reload() {
        // Each attempt picks a timeout from the network type, marks re-init in progress, counts
        // the attempt and restarts the attempt timer before reloading the page.
        int networkType = NetWorkUtils.getNetworkType();

        // With no network no timer is started and the state becomes WEBVIEW_INIT_FAIL, which ends
        // the retries until reload or reInit is called again.
        if(networkType == NetWorkUtils.NETWORK_NONE) {
            if (reloadUrltimer != null) {
                reloadUrltimer.cancel();
            }
            webViewInitState = WEBVIEW_INIT_FAIL;
            return;
        }else if(networkType == NetWorkUtils.NETWORK_2G) {
            timeout = 1000*20;
        }else if(networkType == NetWorkUtils.NETWORK_3G) {
            timeout = 1000*15;
        }else if(networkType == NetWorkUtils.NETWORK_4G) {
            timeout = 1000*15;
        }else if(networkType == NetWorkUtils.NETWORK_WIFI) {
            timeout = 1000*15;
        }

        webViewInitState = WEBVIEW_RE_INIT_ING;
        // currentInitCount caps the retries at 15; currentTempInitCount feeds the early failure
        // notice and is reset by check and by that notice.
        currentInitCount ++;
        currentTempInitCount ++;

        LogUtil.e("==webjs======reload====timeout="+timeout);

        if(reloadUrltimer != null) {
            reloadUrltimer.cancel();
        }

        // Example on Wi-Fi: 15000 ms with 1000 ms ticks; if no init reply arrives by then,
        // onFinish reloads again.
        reloadUrltimer = new CustomCountDownTimer(timeout,1000*1);
        reloadUrltimer.start();
        // Reloads the current page; its init reply through notifiyState moves the state to
        // success.
        mWebView.reload();

    }

    /**
     * 自定义计时器
     */
    class CustomCountDownTimer extends CountDownTimer {

        public CustomCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            LogUtil.e("==webjs==millisUntilFinished="+millisUntilFinished+" webViewInitState="+webViewInitState);
            LogUtil.e("==webjs==currentInitCount="+currentInitCount+" currentTempInitCount="+currentTempInitCount);

            // A success seen on any tick cancels the attempt, so onFinish does not retry.
            if(webViewInitState == WEBVIEW_INIT_SUCCESS) {
                reloadUrltimer.cancel();
            }

            // Example: the first reload sets the temp count to 1 and a second, with no check
            // between, sets it to 2; the next tick tells every queued init observer of the failure
            // and resets the count.
            if(currentTempInitCount > WEBVIEW_TEMP_INIT_MAX_COUNT) {

                // The subscribe callback throws, and Observable.create passes the exception to
                // onError; with publish and one connect, it is thrown once and reaches all
                // subscribers.
                ConnectableObservable<Integer> initFailObservable = Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                        throw new WebJsResponseException(webViewInitState, "WEBVIEW_INIT_Fail");
                    }
                }).publish();

                if (webJsInitObservers != null && webJsInitObservers.size() > 0) {
                    for (WebJsInitObserver initObserver : webJsInitObservers) {
                        initFailObservable.subscribe(initObserver);
                    }

                    initFailObservable.connect();

                    webJsInitObservers.clear();
                }

                currentTempInitCount = 0;
            }
        }

        @Override
        public void onFinish() {
            // After a full timeout without success, another attempt starts while fewer than 15
            // have been made; at 15 the state becomes WEBVIEW_INIT_FAIL and no attempt timer
            // remains.
            if(webViewInitState != WEBVIEW_INIT_SUCCESS) {
                if(currentInitCount < WEBVIEW_INIT_MAX_COUNT) {

                  reload();
                }else {
                    webViewInitState = WEBVIEW_INIT_FAIL;
                }
            }
        }
    }

    /**
     * 自定义reload超时计时器
     */
    private CountDownTimer reloadWebviewtimer = new CountDownTimer(1000*60*(4*7),1000*60*(4*1)) {
        @Override
        public void onTick(long millisUntilFinished) {
            LogUtil.e("====>reloadWebviewtimer onTick millisUntilFinished="+millisUntilFinished);
        }

        @Override
        public void onFinish() {
            // Only a page that is still initialised is reloaded; the retry count is reset so this
            // reload gets the full 15 attempts.
            if(webViewInitState == WEBVIEW_INIT_SUCCESS) {
                currentInitCount = 0;
                reload();
            }
        }
    };

    /**
     * 清除WebView保存的Cookie
     */
    private void removeAllCookie(){
        // Clearing the WebView's cache, form data, history and find matches is posted to the main
        // thread, while the cookie clearing below runs on the calling thread.
        UIUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                //清除缓存、表单数据和历史记录
                if(mWebView != null) {
                    mWebView.clearCache(true);
                    mWebView.clearFormData();
                    mWebView.clearHistory();
                    mWebView.clearMatches();
                }
            }
        });

        // Session cookies and then all cookies are removed, and sync pushes the change to storage.
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        Log.e("tag", "hasCookies:" + cookieManager.hasCookies());
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        Log.e("tag", "remove cookie!");
        Log.e("tag", "hasCookies:" + cookieManager.hasCookies());
        cookieSyncManager.sync();

        clearWebViewCache();
    }

    /**
     * 清除WebView缓存
     */
    public void clearWebViewCache() {
        //清理Webview缓存数据库
        try {
            // Failures deleting either database are printed, and the directory cleanup still runs.
            UIUtils.getContext().deleteDatabase("webview.db");
            UIUtils.getContext().deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }


        File webViewCacheDir = new File(UIUtils.getContext().getFilesDir().getAbsolutePath() + "/webcache");
        LogUtil.e("appCacheDir path=" + webViewCacheDir.getAbsolutePath());
        File webviewCacheDir = new File(UIUtils.getContext().getCacheDir().getAbsolutePath() + "/webviewCache");
        LogUtil.e("webviewCacheDir path=" + webviewCacheDir.getAbsolutePath());

        //删除webview 缓存目录
        if(webviewCacheDir.exists()){
            deleteFile(webviewCacheDir);
        }

        if(webViewCacheDir.exists()){
            deleteFile(webViewCacheDir);
        }

    }

    /**
     * 递归删除文件或目录
     */
    private void deleteFile(File file) {
        // Children are removed first because a directory can only be deleted when empty; listFiles
        // returns null for a plain file, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /**
     * Receives the entity for each outcome of a request: the page's reply, the busy reply from
     * check, or the timeout reply.
     */
    public interface WebJsCallBack {
        void onResult(MobBizOperateResultEntity result);
    }
}
