/*
 * Shows the dialog_progress layout in the open_dialog style, centred at 85% width by the base
 * setup, with no views to wire.
 */
package com.quavovel.dialog;

import android.content.Context;
import android.support.annotation.NonNull;

import com.quavovel.R;

public class CustProgressDialog extends BaseDialog {


    public CustProgressDialog(@NonNull Context context) {
        super(context, R.style.open_dialog);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_progress;
    }
}
