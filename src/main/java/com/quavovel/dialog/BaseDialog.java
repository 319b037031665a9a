/*
 * Gives subclasses a fixed setup sequence. When the dialog is created, it inflates the subclass
 * layout, gets the window and its layout params, sizes the window, and then lets the subclass wire
 * its views. Subclasses supply getLayoutId and initView and may override setParams.
 */
package com.quavovel.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v7.app.AppCompatDialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.quavovel.util.ActivityCollection;
import com.quavovel.util.UIUtils;

public abstract class BaseDialog extends AppCompatDialog {

    /**
     * Null until onCreate runs init, so subclasses may use these only from setParams or later.
     */
    protected Window dialogWindow;
    protected WindowManager.LayoutParams params;

    public BaseDialog(@NonNull Context context) {
        super(context);
    }

    public BaseDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected BaseDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    protected void init() {
        // The content must be set first so that initView can find the views and the window
        // attributes match the dialog.
        setContentView(getLayoutId());
        dialogWindow = this.getWindow();

        params = dialogWindow.getAttributes();
        setParams();

        initView();
    }

    protected void setParams() {
        dialogWindow.setGravity(Gravity.CENTER);

        DisplayMetrics displayMetrics = UIUtils.getMetrics(ActivityCollection.getInstance().getCurrentActivity());
        // Width is 85% of the current activity's screen width, truncated to an int; for 1080 px
        // that gives 918.
        params.width = (int)(displayMetrics.widthPixels * 0.85);

        dialogWindow.setAttributes(params);
    }

    protected abstract void initView();
    protected abstract int getLayoutId();

    protected <T extends View> T getViewById(int id) {
        // Unchecked cast: the type is inferred from the assignment, and a mismatch shows up there
        // as a ClassCastException.
        return (T) this.findViewById(id);
    }
}
