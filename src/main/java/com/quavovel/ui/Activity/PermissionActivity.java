/*
 * Shows one check box per special permission: battery optimization exemption, drawing over other
 * apps, writing system settings, lock-screen display and reading contacts. The screen closes
 * itself once all of them are in place. A box is checked and disabled when its permission already
 * holds, so only missing ones can be tapped, and onCheckedChanged turns a tap into a jump to the
 * matching settings screen. Each launch goes through startActivityForResult, which also restarts a
 * polling timer, while onRestart rereads the states when the user comes back. On Xiaomi devices
 * the lock-screen row is shown, and closing also needs the stored is_open_lock_view flag.
 */
package com.quavovel.ui.Activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;

import com.quavovel.R;
import com.quavovel.dialog.PromptDialog;
import com.quavovel.util.CheckPermissionUtil;
import com.quavovel.util.MPermissionUtils;
import com.quavovel.util.PermissionUtils;
import com.quavovel.util.SPUtils;
import com.quavovel.util.StatueBarUtils;

public class PermissionActivity extends BaseLoadDataActivity implements CompoundButton.OnCheckedChangeListener {

    private CheckBox cb_auto;
    private CheckBox cb_ring_Show;
    private CheckBox cb_ring_tong;
    private CheckBox cb_lock_show;
    private CheckBox cb_ring_notification;
    private RelativeLayout rl_lock_permission;
    private ImageView iv_close;
    /**
     * Polls every 1.5 seconds for up to five minutes after a settings screen is launched;
     * startCountdownTimer replaces any earlier one and onDestroy stops it.
     */
    private CountDownTimer timer;

    @Override
    protected View createSuccessPage() {
        // Returns null because onCreate sets its own layout with setContentView.
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatueBarUtils.setStatusBar(this,false,false);
        setContentView(R.layout.module_permission_activity);
        cb_ring_Show = getViewById(R.id.cb_ring_Show);
        cb_ring_tong = getViewById(R.id.cb_ring_tong);
        cb_ring_notification = getViewById(R.id.cb_ring_notification);
        cb_lock_show = getViewById(R.id.cb_lock_show);
        cb_auto = getViewById(R.id.cb_auto);
        rl_lock_permission = getViewById(R.id.rl_lock_permission);
        iv_close = getViewById(R.id.iv_close);
        // Enabled is always the inverse of checked, so a granted permission shows as a checked,
        // locked box and a missing one stays tappable. These values are set before the listeners
        // are attached, so they open no settings screen.
        cb_auto.setEnabled(!CheckPermissionUtil.isIgnoringBatteryOptimizations());
        cb_auto.setChecked(CheckPermissionUtil.isIgnoringBatteryOptimizations());
        cb_ring_Show.setEnabled(!CheckPermissionUtil.isOpenCanDrawOverlays());
        cb_ring_Show.setChecked(CheckPermissionUtil.isOpenCanDrawOverlays());
        cb_ring_tong.setEnabled(!CheckPermissionUtil.isCanWrite());
        cb_ring_tong.setChecked(CheckPermissionUtil.isCanWrite());
        // Lock-screen display is not read from the system; it rests on a flag the user sets
        // through the dialog in startActivityForResult.
        cb_lock_show.setChecked(SPUtils.getBooleanValue("is_open_lock_view"));
        cb_lock_show.setEnabled(!SPUtils.getBooleanValue("is_open_lock_view"));
        // Contacts access is requested as soon as the screen opens, and the click listener below
        // asks again on each tap; either way the result reaches checkReadContactsPermission.
        requestReadConstacts();
        cb_ring_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestReadConstacts();
            }
        });
        // The lock-screen row appears only on devices that isMIUI reports as Xiaomi.
        rl_lock_permission.setVisibility(isMIUI() ? View.VISIBLE : View.GONE);
        cb_auto.setOnCheckedChangeListener(this);
        cb_ring_Show.setOnCheckedChangeListener(this);
        cb_ring_tong.setOnCheckedChangeListener(this);
        cb_lock_show.setOnCheckedChangeListener(this);
        cb_ring_notification.setOnCheckedChangeListener(this);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Asks MPermissionUtils for the READ_CONTACTS runtime permission; granted or denied, the
     * outcome sets the contacts box.
     */
    private void requestReadConstacts() {
        MPermissionUtils.requestPermissionsResult(this, new MPermissionUtils.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                checkReadContactsPermission(true);
            }

            @Override
            public void onPermissionDenied() {
                checkReadContactsPermission(false);
            }
        }, Manifest.permission.READ_CONTACTS);
    }

    /**
     * True gives a checked, disabled box; false gives an unchecked, enabled one, so the user can
     * tap to ask again.
     */
    private void checkReadContactsPermission(Boolean granted) {
        cb_ring_notification.setEnabled(!granted);
        cb_ring_notification.setChecked(granted);
    }

    private void startCountdownTimer() {
        // The earlier timer gets onFinish called by hand before cancel, so its all-granted check
        // runs one last time and may close the screen before the new timer starts.
        if (timer != null) {
            timer.onFinish();
            timer.cancel();
        }
        // 300000 ms at 1500 ms per tick gives about 200 checks; each tick and the final onFinish
        // apply the same close rule as onRestart.
        timer = new CountDownTimer(5*60 *1000, 1500) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (CheckPermissionUtil.hasAllPermission()) {
                    // On Xiaomi devices having every permission is not enough: the user must also
                    // have confirmed lock-screen display.
                    if (isMIUI()) {
                        if (SPUtils.getBooleanValue("is_open_lock_view")) {
                            finish();
                        }
                    } else {
                        finish();
                    }
                }
            }

            @Override
            public void onFinish() {
                if (CheckPermissionUtil.hasAllPermission()) {
                    if (isMIUI()) {
                        if (SPUtils.getBooleanValue("is_open_lock_view")) {
                            finish();
                        }
                    } else {
                        finish();
                    }
                }
            }
        };
        timer.start();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The branches below run right after the settings screen is launched, chosen by the
        // request code PermissionUtils passed in.
        super.startActivityForResult(intent, requestCode);
        if (requestCode == PermissionUtils.REQUEST_IGNORE_BATTERY) {
            PermissionUtils.BRADNType();
        } else if (requestCode == PermissionUtils.REQUEST_WRITE_SETTING) {
            // Rereads write-settings state at launch time; the state after the user returns is
            // picked up in onRestart.
            cb_ring_tong.setEnabled(!CheckPermissionUtil.isCanWrite());
            cb_ring_tong.setChecked(CheckPermissionUtil.isCanWrite());
        } else if (requestCode == PermissionUtils.REQUEST_OVERLAY) {
            cb_ring_Show.setEnabled(!CheckPermissionUtil.isOpenCanDrawOverlays());
            cb_ring_Show.setChecked(CheckPermissionUtil.isOpenCanDrawOverlays());
        }else if(requestCode == PermissionUtils.REQUEST_LOCK_VIEW){
            // Lock-screen display can't be read back, so a dialog asks the user. The right button
            // reopens the settings screen, and the left one stores is_open_lock_view as true and
            // locks the box checked.
            PromptDialog.Builder builder = new PromptDialog.Builder(this);
            builder.setContent("是否已经开启锁屏显示？");
            builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
                @Override
                public void onRightButtonClicked(View view) {
                    PermissionUtils.openLockView(PermissionActivity.this);
                }
            });
            builder.setLeftButtonClickListener(new PromptDialog.LeftButtonClickListener() {
                @Override
                public void onLeftButtonClicked(View view) {
                    SPUtils.putBooleanValue("is_open_lock_view",true);
                    cb_lock_show.setChecked(SPUtils.getBooleanValue("is_open_lock_view"));
                    cb_lock_show.setEnabled(!SPUtils.getBooleanValue("is_open_lock_view"));
                }
            });
            builder.setLeftText("已开启");
            builder.setRightText("去开启");
            builder.build().show();
        }
        // Every launched request, whatever its code, restarts the polling timer.
        startCountdownTimer();
    }

    /**
     * These setChecked calls run after the listeners are attached; onCheckedChanged ignores them,
     * as it acts only on an enabled box that becomes checked.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Same refresh as in onCreate, less the lock-screen box, which changes only through the
        // dialog; contacts are not rechecked here.
        cb_auto.setEnabled(!CheckPermissionUtil.isIgnoringBatteryOptimizations());
        cb_auto.setChecked(CheckPermissionUtil.isIgnoringBatteryOptimizations());
        cb_ring_Show.setEnabled(!CheckPermissionUtil.isOpenCanDrawOverlays());
        cb_ring_Show.setChecked(CheckPermissionUtil.isOpenCanDrawOverlays());
        cb_ring_tong.setEnabled(!CheckPermissionUtil.isCanWrite());
        cb_ring_tong.setChecked(CheckPermissionUtil.isCanWrite());
        // Closes on return when everything is granted, under the same Xiaomi lock-screen condition
        // the timer uses.
        if (CheckPermissionUtil.hasAllPermission()) {
            if (isMIUI()) {
                if (SPUtils.getBooleanValue("is_open_lock_view")) {
                    finish();
                }
            } else {
                finish();
            }

        }
    }

    /**
     * 判断是否MIUI
     */
    public boolean isMIUI() {
        // Compares Build.MANUFACTURER ignoring case, so Xiaomi and XIAOMI both match.
        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            return true;
        } else {
            return false;
        }
    }


    @Override
    protected void loadData() {

    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // As in startCountdownTimer, onFinish runs before cancel, so the close check fires once
        // more while the activity is destroyed.
        if (timer != null) {
            timer.onFinish();
            timer.cancel();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Acts only when an enabled box becomes checked; unchecking and the setChecked calls on
        // disabled boxes return here.
        if (!isChecked || !buttonView.isEnabled()) {
            return;
        }
        // Each case opens one settings screen. cb_ring_notification has no case, as its contacts
        // request runs from its click listener instead.
        switch (buttonView.getId()) {
            case R.id.cb_auto://忽略电池优化
                PermissionUtils.requestIgnoreBatteryOptimizations(this);
                break;
            case R.id.cb_ring_tong://改变系统设置
                PermissionUtils.openWriteSetting(this);
                break;
            case R.id.cb_ring_Show://上层显示权限
                PermissionUtils.openOverlayPermission(this);
                break;
            case R.id.cb_lock_show://其他权限
                PermissionUtils.openLockView(this);
                break;

        }
    }
}
