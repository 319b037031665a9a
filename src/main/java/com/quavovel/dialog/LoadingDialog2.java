/*
 * Loading dialog built on BaseDialog with the open_dialog style and the loading_layout2 layout;
 * initView keeps a reference to its tv_title text view.
 */
package com.quavovel.dialog;

import android.content.Context;
import android.widget.TextView;

import android.support.annotation.NonNull;

import com.quavovel.R;

public class LoadingDialog2 extends BaseDialog{

    private TextView tv_title;

    public LoadingDialog2(@NonNull Context context) {
        super(context, R.style.open_dialog);
    }

    @Override
    protected void initView() {
        tv_title = getViewById(R.id.tv_title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.loading_layout2;
    }
}
