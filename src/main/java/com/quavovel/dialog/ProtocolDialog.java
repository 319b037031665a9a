/*
 * Shows the privacy prompt from the dialog_protocol layout with three text buttons, and initView
 * sends every click on them to the one onClick, which branches on the view id. Reading opens
 * ProtocolActivity with a title and a url extra and leaves the dialog up; agreeing writes the flag
 * and closes it; declining closes it and calls AppManager.exitApp.
 */
package com.quavovel.dialog;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.quavovel.R;
import com.quavovel.manager.AppManager;
import com.quavovel.ui.Activity.ProtocolActivity;
import com.quavovel.util.SPUtils;

/**
 * First-run privacy agreement. Agreeing stores "agreement" so HomeActivity does not ask again;
 * declining leaves the app.
 */
public class ProtocolDialog extends BaseDialog implements View.OnClickListener {
    /**
     * The preference HomeActivity reads before showing this dialog.
     */
    public static final String KEY_AGREEMENT = "agreement";

    private TextView tv_protocol_read;
    private TextView tv_protocol_disagree;
    private TextView tv_protocol_agree;

    public ProtocolDialog(@NonNull Context context) {
        super(context, R.style.prompt_dialog);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_protocol;
    }

    @Override
    protected void initView() {
        tv_protocol_read = getViewById(R.id.tv_protocol_read);
        tv_protocol_disagree = getViewById(R.id.tv_protocol_disagree);
        tv_protocol_agree = getViewById(R.id.tv_protocol_agree);
        tv_protocol_read.setOnClickListener(this);
        tv_protocol_disagree.setOnClickListener(this);
        tv_protocol_agree.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the three views registered in initView reach this, so no other id arrives here;
        // adding a button needs both a listener and a case.
        switch (v.getId()) {
            case R.id.tv_protocol_read: {
                // The same page the login screen links to.
                Intent intent = new Intent(getContext(), ProtocolActivity.class);
                intent.putExtra("title", "来电铃声隐私协议");
                intent.putExtra("url", "https://res.app.example/app/PrivacyPolicy.html");
                // There is no dismiss here, so the prompt is still showing when the user comes
                // back from the page.
                getContext().startActivity(intent);
                break;
            }
            case R.id.tv_protocol_agree:
                // This is the only place the flag is written; declining stores nothing, so the
                // flag stays unset.
                SPUtils.putBooleanValue(KEY_AGREEMENT, true);
                dismiss();
                break;
            case R.id.tv_protocol_disagree:
                dismiss();
                AppManager.exitApp();
                break;
        }
    }
}
