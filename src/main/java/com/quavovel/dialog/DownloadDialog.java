/*
 * Shows download progress in a dialog with a title, a progress bar and a bottom button that
 * cancels the dialog. Callers update it through setTitle, setProgress and setBottomButtonText.
 */
package com.quavovel.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavovel.R;

public class DownloadDialog extends BaseDialog {

    private TextView tv_prompt_dialog_title;
    private ProgressBar pb_loading;
    private TextView btn_bottom;

    public DownloadDialog(@NonNull Context context) {
        super(context, R.style.open_dialog);
    }


    /**
     * The views are bound here during onCreate, so the setters below work only after the dialog
     * has been created, for example after show.
     */
    @Override
    protected void initView() {

        tv_prompt_dialog_title=getViewById(R.id.tv_prompt_dialog_title);
        pb_loading=getViewById(R.id.pb_loading);
        btn_bottom=getViewById(R.id.btn_bottom);
        btn_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses cancel rather than dismiss, so any cancel listener set by the caller runs
                // before the dialog closes.
                DownloadDialog.this.cancel();
            }
        });


    }

    @Override
    public void setTitle(CharSequence title) {
        tv_prompt_dialog_title.setText(title);
    }

    public void setProgress(int progress) {

        // A value under 100, such as 40, is passed to the bar, which stays visible.
        if(progress<100){
            pb_loading.setVisibility(View.VISIBLE);
            pb_loading.setProgress(progress);
        }else{
            pb_loading.setVisibility(View.VISIBLE);
        }

    }

    public void setBottomButtonText(CharSequence text) {
        btn_bottom.setText(text);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_download;
    }

}
