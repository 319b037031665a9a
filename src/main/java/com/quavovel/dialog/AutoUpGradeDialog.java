/*
 * Shows a full-width dialog that offers to open OpenBizActivity for the current user's mobile
 * number, and closes itself when an OpenEvent arrives on the EventBus. The constructor registers
 * the dialog with EventBus and dismiss unregisters it, so the subscription runs from construction
 * until dismiss. Setting up the views and tapping the action each send a log report.
 */
package com.quavovel.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.quavovel.R;
import com.quavovel.event.OpenEvent;
import com.quavovel.manager.LogReportManager;
import com.quavovel.manager.UserManager;
import com.quavovel.ui.Activity.OpenBizActivity;
import com.quavovel.util.ActivityCollection;
import com.quavovel.util.UIUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AutoUpGradeDialog extends BaseDialog{


    private ImageView iv_left;
    private ProgressDialog progressDialog;
    private View openView;

    public AutoUpGradeDialog(@NonNull Context context) {
        super(context, R.style.NoTitleTranslucentTheme);
        // EventBus throws if the same subscriber registers twice, so this check guards the
        // register call.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auto_upgrade;
    }
    @Override
    protected void initView() {
        progressDialog=new ProgressDialog(getContext());
        progressDialog.setMessage("数据正在加载中...");
        openView =getViewById(R.id.openView);

        openView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogReportManager.getInstance().reportLog("setringtoneconfirm");
                // Starts OpenBizActivity from the dialog's context with the mobile number and page
                // type 0. The dialog stays open until an OpenEvent arrives or the left icon
                // dismisses it.
                Intent intent = new Intent(getContext(), OpenBizActivity.class);
                intent.putExtra("phone", UserManager.getInstance().getUserEntity(true).getMobile());
                intent.putExtra("pageType", 0);
                getContext().startActivity(intent);
            }
        });

        iv_left=getViewById(R.id.iv_left);
        LogReportManager.getInstance().reportLog("alertsetringtone");

        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoUpGradeDialog.this.dismiss();
            }
        });
    }

    @Override
    protected void setParams() {
        // Overrides the base layout: the window sits at the start edge and takes the full screen
        // width instead of 85% of it.
        dialogWindow.setGravity(Gravity.START);
        DisplayMetrics displayMetrics = UIUtils.getMetrics(ActivityCollection.getInstance().getCurrentActivity());
        params.width = displayMetrics.widthPixels ;
        dialogWindow.setAttributes(params);
    }


    /**
     * With priority 100 and MAIN mode, this handler runs on the UI thread before lower-priority
     * subscribers, so dismiss can touch the window.
     */
    @Subscribe(priority = 100,threadMode = ThreadMode.MAIN)
    public void onOpenEvent(OpenEvent openEvent){
          dismiss();
    }


    @Override
    public void dismiss() {
        // Unregistering after super.dismiss stops further OpenEvents from reaching a closed
        // dialog.
        super.dismiss();
        EventBus.getDefault().unregister(this);
    }
}
