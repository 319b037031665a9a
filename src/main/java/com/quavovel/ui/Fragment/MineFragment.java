/*
 * Shows the account page. When signed out it shows a login prompt; when signed in it shows the
 * phone number, VIP marker, VIP end time and upgrade button, plus rows that open ringtone,
 * notification, alarm and settings screens. loadData registers with EventBus and shows the success
 * page. onOpenEvent, onResume and a finished user-state check each redraw the signed-in views from
 * UserManager. Building the page while signed in, or pulling the refresh frame, runs
 * checkUserState, which for one phone type first passes two CheckWebJsState steps. onDestroyView
 * unregisters and disposes the check.
 */
package com.quavovel.ui.Fragment;

import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavovel.R;
import com.quavovel.data.api.CheckWebJsState;
import com.quavovel.data.api.WebJsAPI;
import com.quavovel.data.entity.OrderStateEntity;
import com.quavovel.data.entity.UserEntity;
import com.quavovel.dialog.AutoUpGradeDialog;
import com.quavovel.event.OpenEvent;
import com.quavovel.manager.LogReportManager;
import com.quavovel.manager.UserManager;
import com.quavovel.ui.Activity.CurrentRingActivity;
import com.quavovel.ui.Activity.LoginActivity;
import com.quavovel.ui.Activity.SettingActivity;
import com.quavovel.ui.widget.PageContainer;
import com.quavovel.usecase.CheckUserState;
import com.quavovel.util.LogUtil;
import com.quavovel.util.PhoneNumberCheck;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.observers.DisposableObserver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseLoadDataFragment implements View.OnClickListener{
    private TextView tv_to_login, tv_phone, tv_vip_time, tv_upgrade;
    private PtrClassicFrameLayout ptr_refresh;
    private LinearLayout ll_unlogin_view;
    private RelativeLayout rl_ring_tong, rl_sms, rl_alarm, rl_setting;
    private ImageView vip_icon;
    /**
     * Created on first use in checkUserState, reused for later pulls, and disposed with the view.
     */
    private CheckUserState checkUserState;
    @Override
    protected void onRefreshBegin(PtrFrameLayout frame) {
        checkUserState(frame);
    }

    @Override
    protected void loadData() {
        // Pairs with the unregister in onDestroyView; because the base class resets isLoadedData
        // there, each new view registers again.
        EventBus.getDefault().register(this);
        showPageByState(PageContainer.PageState.SUCCESS);
    }

    /**
     * Empty, so a retry from the container shows the loading page and leaves it there.
     */
    @Override
    protected void reloadData() {

    }

    @Override
    protected View createSuccessPage() {
        View view = View.inflate(getContext(), R.layout.fragment_mine, null);
        ll_unlogin_view = getViewById(view, R.id.ll_unlogin_view);
        ptr_refresh = getViewById(view, R.id.ptr_refresh);
        tv_to_login = getViewById(view, R.id.tv_to_login);
        tv_phone = getViewById(view, R.id.tv_phone);
        vip_icon = getViewById(view, R.id.vip_icon);
        tv_vip_time = getViewById(view, R.id.tv_vip_time);
        tv_upgrade = getViewById(view, R.id.tv_upgrade);
        rl_ring_tong = getViewById(view, R.id.rl_ring_tong);
        rl_setting = getViewById(view, R.id.rl_setting);
        rl_alarm = getViewById(view, R.id.rl_alarm);
        rl_sms = getViewById(view, R.id.rl_sms);
        rl_sms.setOnClickListener(this);
        rl_alarm.setOnClickListener(this);

        // Passing null installs the base default handler, so a pull reaches onRefreshBegin and
        // then checkUserState.
        initPtrFrameLayout(ptr_refresh,null);
        tv_to_login.setOnClickListener(this);
        tv_upgrade.setOnClickListener(this);
        rl_ring_tong.setOnClickListener(this);
        rl_setting.setOnClickListener(this);
        boolean isLogin = UserManager.getInstance().isLogin();
        if(!isLogin){
            ll_unlogin_view.setVisibility(View.VISIBLE);
            ptr_refresh.setVisibility(View.GONE);
        }else{
            ll_unlogin_view.setVisibility(View.GONE);
            ptr_refresh.setVisibility(View.VISIBLE);
            tv_phone.setText(UserManager.getInstance().getUserEntity(true).getMobile());
            // isRingVIP drives both the icon's selected state and the upgrade button, which ring
            // VIPs don't see; the end-time label uses isVIP instead.
            vip_icon.setSelected(UserManager.getInstance().isRingVIP());
            tv_upgrade.setVisibility(UserManager.getInstance().isRingVIP() ? View.GONE : View.VISIBLE);
            OrderStateEntity orderStateEntity = UserManager.getInstance().getOrderStateEntity();
            // The end time shows only when positive, so -1 and 0 both fail; otherwise tv_vip_time
            // keeps its current visibility.
            if(UserManager.getInstance().isVIP() && orderStateEntity.getOrderendtime() != -1 && orderStateEntity.getOrderendtime() > 0){
                tv_vip_time.setText(UserManager.getInstance().getDueTime(orderStateEntity.getOrderendtime()));
                tv_vip_time.setVisibility(View.VISIBLE);
            }
        }
        if(UserManager.getInstance().isLogin()) {
            // Checks state as soon as the signed-in page is built, passing the refresh frame so
            // the check's finish ends any refresh.
            checkUserState(ptr_refresh);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        try{
            // Before the first onCreateView the view fields are unset, so this returns early; any
            // exception in the redraw is caught and dropped.
            if(!isCreated) return;
                if(!UserManager.getInstance().isLogin()){
                    ll_unlogin_view.setVisibility(View.VISIBLE);
                    ptr_refresh.setVisibility(View.GONE);
                }else{
                    // Unlike createSuccessPage, this redraw leaves tv_vip_time untouched.
                    tv_phone.setText(UserManager.getInstance().getUserEntity(true).getMobile());
                    vip_icon.setSelected(UserManager.getInstance().isRingVIP());
                    tv_upgrade.setVisibility(UserManager.getInstance().isRingVIP() ? View.GONE : View.VISIBLE);
                    ll_unlogin_view.setVisibility(View.GONE);
                    ptr_refresh.setVisibility(View.VISIBLE);
                }
        }catch (Exception e){

        }

    }
    /**
     * Delivered on the main thread, which the views need; priority 100 puts it ahead of
     * lower-priority main-thread subscribers of the same event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void onOpenEvent(OpenEvent event){
        tv_phone.setText(UserManager.getInstance().getUserEntity(true).getMobile());
        vip_icon.setSelected(UserManager.getInstance().isRingVIP());
        OrderStateEntity orderStateEntity = UserManager.getInstance().getOrderStateEntity();
        // Switches to the signed-in layout without checking isLogin.
        ll_unlogin_view.setVisibility(View.GONE);
        ptr_refresh.setVisibility(View.VISIBLE);
        if(UserManager.getInstance().isVIP() && orderStateEntity.getOrderendtime() != -1 && orderStateEntity.getOrderendtime() > 0){
            tv_vip_time.setText(UserManager.getInstance().getDueTime(orderStateEntity.getOrderendtime()));
            tv_vip_time.setVisibility(View.VISIBLE);
        }
        tv_upgrade.setVisibility(UserManager.getInstance().isRingVIP() ? View.GONE : View.VISIBLE);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_upgrade:
                // The upgrade button reports a doOpenServe event and the login button a doLogin
                // event.
                new AutoUpGradeDialog(getContext()).show();
                LogReportManager.getInstance().reportLog("doOpenServe","");
                break;
            case R.id.tv_to_login:
                startActivity(new Intent(getContext(), LoginActivity.class));
                LogReportManager.getInstance().reportLog("doLogin");
                break;
            case R.id.rl_ring_tong:
                Intent ringTong = new Intent(getContext(), CurrentRingActivity.class);
                // The three rows open the same CurrentRingActivity and differ only in the ringType
                // extra: TYPE_RINGTONE, TYPE_NOTIFICATION or TYPE_ALARM.
                ringTong.putExtra("ringType", RingtoneManager.TYPE_RINGTONE);
                startActivity(ringTong);
                break;
            case R.id.rl_sms:
                Intent smsTong = new Intent(getContext(), CurrentRingActivity.class);
                smsTong.putExtra("ringType", RingtoneManager.TYPE_NOTIFICATION);
                startActivity(smsTong);
                break;
            case R.id.rl_alarm:
                Intent alarmTong = new Intent(getContext(), CurrentRingActivity.class);
                alarmTong.putExtra("ringType", RingtoneManager.TYPE_ALARM);
                startActivity(alarmTong);
                break;
            case R.id.rl_setting:
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering stops onOpenEvent from touching views that are gone, and disposing ends a
        // running check whose callbacks would update them.
        EventBus.getDefault().unregister(this);
        if(checkUserState != null){
            checkUserState.dispose();
        }
    }
    public void checkUserState(PtrFrameLayout frame) {
        final UserEntity userEntity = UserManager.getInstance().getUserEntity(false);
        if(checkUserState == null){
            checkUserState = new CheckUserState();
        }
        // For phone type 2, checkInitState and then checkLoadState must both complete before the
        // user-state check runs. OnCancel at either step ends the chain without a check and closes
        // the refresh.
        if(PhoneNumberCheck.getInstance().getPhoneType(userEntity.getMobile()) == PhoneNumberCheck.TYPE_MOBILE) {
            final CheckWebJsState checkWebJsState = new CheckWebJsState() {
                @Override
                protected void OnComplete() {
                    final CheckWebJsState checkWebJsState2 = new CheckWebJsState() {
                        @Override
                        protected void OnComplete() {
                            // Ends the refresh on ptr_refresh, not frame, ten seconds after the
                            // second step completes, whatever the user-state check does.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    MineFragment.this.ptr_refresh.refreshComplete();
                                }
                            }, 10000);
                            // The check itself ends frame's refresh on error or completion, which
                            // may come before the timer.
                            MineFragment.this.executeCheckUserState(frame, userEntity);
                        }

                        @Override
                        protected void OnCancel() {
                            if(frame != null) frame.refreshComplete();
                        }
                    };
                    checkWebJsState2.checkLoadState(MineFragment.this.getActivity());
                }

                @Override
                protected void OnCancel() {
                    if(frame != null) frame.refreshComplete();
                }

            };
            checkWebJsState.checkInitState(getActivity(),false);
        }else{
            // Other phone types go straight to the user-state check.
            executeCheckUserState(frame, userEntity);
        }
    }

    private void executeCheckUserState(final PtrFrameLayout frame, final UserEntity userEntity) {
        LogUtil.e("====>executeCheckUserState userEntity=" + userEntity);
        // Runs with the phone number, CheckUserState.ORDER_STATE and the WebJsAPI instance as
        // parameters; onNext values are only logged.
        checkUserState.execute(new DisposableObserver<Object>() {
            @Override
            public void onNext(Object value) {
                LogUtil.e("====>executeCheckUserState onNext value=" + value);
            }

            @Override
            public void onError(Throwable e) {
                // An error ends the refresh but leaves the views as they were.
                if(frame != null) frame.refreshComplete();
                LogUtil.e("====>executeCheckUserState onError e=" + e);
            }

            @Override
            public void onComplete() {
                LogUtil.e("====>executeCheckUserState onComplete  phone=" + userEntity.getMobile());
                // A null frame skips both ending the refresh and the redraw, so the result reaches
                // the views only when a frame was passed.
                if(frame != null) {
                    frame.refreshComplete();
                    tv_phone.setText(UserManager.getInstance().getUserEntity(true).getMobile());
                    vip_icon.setSelected(UserManager.getInstance().isRingVIP());
                    tv_upgrade.setVisibility(UserManager.getInstance().isRingVIP() ? View.GONE : View.VISIBLE);
                    OrderStateEntity orderStateEntity = UserManager.getInstance().getOrderStateEntity();
                    if (UserManager.getInstance().isVIP() && orderStateEntity.getOrderendtime() != -1 && orderStateEntity.getOrderendtime() > 0) {
                        tv_vip_time.setText(UserManager.getInstance().getDueTime(orderStateEntity.getOrderendtime()));
                        tv_vip_time.setVisibility(View.VISIBLE);
                    }
                }
            }
        },CheckUserState.Params.params(userEntity.getMobile(), CheckUserState.ORDER_STATE, WebJsAPI.getInstance()));
    }
}
