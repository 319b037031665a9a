/*
 * Gates an action on the state of the shared WebJsAPI instance. It calls the subclass's OnComplete
 * once the web view is ready, or OnCancel when the user gives up or loading fails. checkInitState
 * reads the init state: while initialising, it shows a progress dialog and waits on an init
 * observer; after a failure, it shows a retry prompt; otherwise it completes at once.
 * checkLoadState does the same for the load state, re-checking after each completion signal up to
 * a limit, and reuses one progress dialog across calls. The retry prompt resubscribes the same
 * observer, first calling reInit only when forced.
 */
package com.quavovel.data.api;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.quavovel.R;
import com.quavovel.dialog.CustProgressDialog;
import com.quavovel.dialog.PromptDialog;
import com.quavovel.util.LogUtil;
import com.quavovel.util.UIUtils;

public abstract class CheckWebJsState {

    /**
     * Counts checkLoadState calls over the whole life of this object. Nothing here resets it, so
     * the re-check limit covers every call combined.
     */
    int checkLoadStateCount = 0;
    /**
     * Set whenever the init progress dialog is dismissed, whether by the user or by cancel().
     */
    boolean isCancle = false;

    public void checkInitState(Context context, boolean isForceReInit) {
        LogUtil.e("====>checkInitState ");
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.progress));
        // Marking the check as cancelled on dismiss makes later observer callbacks in the
        // initialising branch return without acting.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                LogUtil.e("====>checkInitState onDismiss ");
                isCancle = true;
            }
        });
        progressDialog.setMessage("数据正在初始化……");
        WebJsAPI api = WebJsAPI.getInstance();
        int webViewInitState = api.getWebViewInitState();
        switch (webViewInitState) {
            // initializing / re-initializing
            case WebJsAPI.WEBVIEW_INIT_ING:
            case WebJsAPI.WEBVIEW_RE_INIT_ING:
                LogUtil.e("====>checkInitState webViewInitState= WEBVIEW_INIT_ING|WEBVIEW_RE_INIT_ING");
                progressDialog.show();
                api.subscribeWebJsInitObserver(new WebJsInitObserver("checkInitState WEBVIEW_INIT_ING") {

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        LogUtil.e("====>checkInitState onComplete webViewInitState= WEBVIEW_INIT_ING|WEBVIEW_RE_INIT_ING isCancle="+isCancle);
                        // If the progress dialog was already dismissed, this result is dropped,
                        // and OnComplete is not called.
                        if(isCancle) {
                            return;    
				}
                        // cancel() also fires the dismiss listener, so isCancle becomes true after
                        // a success, and any later callback to this observer is ignored.
                        progressDialog.cancel();
                        OnComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if(isCancle) {
                            return;    
				}
                        LogUtil.e("====>checkInitState onErrors webViewInitState= WEBVIEW_INIT_ING|WEBVIEW_RE_INIT_ING");
                        // The same observer is handed to the prompt, so a retry reports back
                        // through these callbacks, including the cancelled check.
                        showReInitDialog(progressDialog, this, isForceReInit, context);
                    }
                });
                break;
            // initialization failed
            case WebJsAPI.WEBVIEW_INIT_FAIL:
                LogUtil.e("====>checkInitState webViewInitState= WEBVIEW_INIT_FAIL");
                progressDialog.show();
                // The progress dialog and the retry prompt appear together. Passing false means
                // the retry button only subscribes the observer and never calls reInit. This
                // observer has no cancelled check.
                showReInitDialog(progressDialog, new WebJsInitObserver("checkInitState WEBVIEW_INIT_FAIL") {

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        progressDialog.cancel();
                        OnComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showReInitDialog(progressDialog, this, false, context);
                    }
                }, false, context);
                break;
            // Any other state is treated as initialised, and OnComplete runs at once without a
            // dialog.
            default:
                LogUtil.e("====>checkInitState webViewInitState=WEBVIEW_INIT_SUCCESS");
                OnComplete();
                break;
        }
    }

    /**
     * Held as a field so repeated checkLoadState calls reuse and reshow one dialog rather than
     * stacking new ones.
     */
    CustProgressDialog progressDialog = null;

    public void checkLoadState(final Context context) {
        LogUtil.e("====>checkLoadState ");
        checkLoadStateCount++;
        WebJsAPI api = WebJsAPI.getInstance();
        int webViewLoadState = api.getWebViewLoadState();
        switch (webViewLoadState) {
            // still loading
            case WebJsAPI.WEBVIEW_LOADING:

                LogUtil.e("====>checkLoadState webViewLoadState= WEBVIEW_LOADING checkLoadStateCount+"
                        + checkLoadStateCount);
                if (progressDialog == null) {
                    progressDialog = new CustProgressDialog(context);

                    // Not cancelable by the user, so only a completion or error path below closes
                    // it.
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                } else if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
                api.subscribeWebJsLoadStateObserver(new WebJsLoadStateObserver() {

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Trace for a fresh object: call 1 sets the count to 1; each completion
                        // re-checks, until call 6 sets it to 6. The next completion then fails 6
                        // <= 5, closes the dialog and calls OnCancel. If the state leaves loading
                        // earlier, the default branch completes instead.
                        if (checkLoadStateCount <= 5) {
                            checkLoadState(context);
                        } else {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.cancel();
                            }
                            UIUtils.showToast("数据获取失败，请稍后重试");
                            OnCancel();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.cancel();
                        }
                        OnCancel();
                        UIUtils.showToast("数据获取失败，请稍后重试");
                    }
                });
                break;
            default:
                // Loading is finished, so any dialog left open by an earlier call is closed before
                // OnComplete.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                LogUtil.e("====>checkLoadState webViewLoadState webViewInitState=WEBVIEW_LOAD_COMPLETE");
                OnComplete();
                break;
        }
    }

    private void showReInitDialog(final ProgressDialog progressDialog, final WebJsInitObserver initObserver,
            final boolean isForceReinit, Context context) {
        LogUtil.e("====>showReInitDialog ");
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        builder.setContent(R.string.re_init_prompt);
        builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {

            @Override
            public void onRightButtonClicked(View view) {
                // A forced retry restarts initialisation before subscribing. Otherwise, the
                // observer just waits on the current attempt.
                if (isForceReinit) {
                    WebJsAPI webJsAPI = WebJsAPI.getInstance();
                    webJsAPI.reInit();
                    webJsAPI.subscribeWebJsInitObserver(initObserver);
                } else {
                    WebJsAPI.getInstance().subscribeWebJsInitObserver(initObserver);
                }
            }
        });
        builder.setLeftButtonClickListener(new PromptDialog.LeftButtonClickListener() {
            @Override
            public void onLeftButtonClicked(View view) {
                // Giving up closes the progress dialog if it is still open, then reports OnCancel.
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                OnCancel();
            }
        });
        // The prompt cannot be dismissed by the user, so one of its two buttons must be pressed.
        builder.setCancleble(false);

        PromptDialog dialog = builder.build();
        dialog.show();
    }

    /**
     * Called once the web view is initialised or loaded, after this class has closed its progress
     * dialog.
     */
    protected abstract void OnComplete();

    /**
     * Called when the user declines a retry, or when load checks fail or run out.
     */
    protected abstract void OnCancel();
}
