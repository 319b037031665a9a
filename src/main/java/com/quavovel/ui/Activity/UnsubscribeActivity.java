/*
 * Cancels the user's VIP subscription after SMS verification. The page shows the current user's
 * mobile number in a locked field. The code button requests an unsubscribe code, keeps the code
 * the server returns and starts a one-minute countdown. Confirm compares the typed code with that
 * kept code. On a match it runs RequestUnsubscribe for the number from the type extra, saves the
 * returned order state, posts an OpenEvent and shows a result dialog that closes the screen.
 * Pending requests and the timer are released in onDestroy.
 */
package com.quavovel.ui.Activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavovel.R;
import com.quavovel.data.entity.OrderStateEntity;
import com.quavovel.data.entity.UserEntity;
import com.quavovel.data.entity.VcodeEntity;
import com.quavovel.dialog.CustProgressDialog;
import com.quavovel.dialog.PromptDialog;
import com.quavovel.event.OpenEvent;
import com.quavovel.iview.ILoginView;
import com.quavovel.manager.UserManager;
import com.quavovel.ui.widget.PageContainer;
import com.quavovel.usecase.GetVcode;
import com.quavovel.usecase.RequestUnsubscribe;
import com.quavovel.util.PhoneNumberCheck;
import com.quavovel.util.SPUtils;
import com.quavovel.util.UIUtils;

import io.reactivex.observers.DisposableObserver;

import org.greenrobot.eventbus.EventBus;

public class UnsubscribeActivity extends BaseLoadDataActivity implements ILoginView, View.OnClickListener {
    /**
     * Hides the base class's title-bar icon and is assigned in createSuccessPage, which loadData
     * needs to have run first.
     */
    private ImageView iv_left;
    private EditText et_phone_input;
    private EditText et_textvcode_input;
    private TextView btn_confirm;
    private TextView tv_get_text_vcode;
    private CountDownTimer timer;
    /**
     * Code returned by the server in the last successful request; it stays null until one arrives.
     */
    private String fromNetVcode;
    private String inputPhone;
    /**
     * Number sent with the unsubscribe request, read from the type extra; the verification code
     * goes to the number in the phone field instead.
     */
    private String phone;
    /**
     * Time of the last confirm tap in milliseconds, used to drop rapid repeats.
     */
    private long lastClickTime;
    private TextView tv_remark;
    private CustProgressDialog dialog;
    private RequestUnsubscribe mRequestUnsubscribe;
    private GetVcode vcode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Both requests are disposed and the countdown is cancelled so no callback reaches the
        // views after destroy; the activity is also unregistered from the default EventBus.
        super.onDestroy();
        if (mRequestUnsubscribe != null){
            mRequestUnsubscribe.dispose();
        }
        if (vcode != null) {
            vcode.dispose();
        }
        if (timer != null) {
            timer.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void loadData() {
        showPageByState(PageContainer.PageState.SUCCESS);
        tv_title_text.setText(R.string.unsubcribe_vip);
        tv_title_text.setTextColor(getResources().getColor(R.color.tab_text_color));
        tv_title_text.setVisibility(View.VISIBLE);
        iv_left.setImageResource(R.drawable.icon_back);
        iv_left.setVisibility(View.VISIBLE);
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        phone = getIntent().getStringExtra("type");
    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected View createSuccessPage() {
        View success = View.inflate(this, R.layout.activity_unsubsribe, null);
        et_phone_input = getViewById(success, R.id.et_phone_input);// 输入手机号
        et_textvcode_input = getViewById(success, R.id.et_textvcode_input);// 输入短信验证码
        btn_confirm = getViewById(success, R.id.btn_confirm);// 确认按钮
        tv_get_text_vcode = getViewById(success, R.id.tv_get_text_vcode);// 获取短信验证码
        tv_remark = getViewById(success, R.id.tv_remark);
        iv_left = getViewById(R.id.iv_left);
        // The phone field cannot take focus, so it keeps the current user's mobile, and focus goes
        // to the code field.
        et_phone_input.setFocusable(false);
        et_phone_input.setFocusableInTouchMode(false);
        btn_confirm.setText("确认");
        tv_get_text_vcode.setOnClickListener(this);
        // Confirm is clickable before anything is typed; an empty code is then caught in onClick.
        btn_confirm.setOnClickListener(this);
        et_textvcode_input.setFocusable(true);
        et_textvcode_input.setFocusableInTouchMode(true);
        et_textvcode_input.requestFocus();
        tv_remark.setVisibility(View.GONE);
        et_phone_input.setText(UserManager.getInstance().getUserEntity(true).getMobile());
        et_textvcode_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                inputPhone = et_phone_input.getText().toString();
                // Confirm works only when the code is longer than three characters and the phone
                // field is not empty. Four digits enable it, and deleting one removes its listener
                // and greys the text again.
                if (s.length() > 3 && !TextUtils.isEmpty(inputPhone)) {
                    btn_confirm.setOnClickListener(UnsubscribeActivity.this);
                    btn_confirm.setTextColor(getResources().getColor(R.color.white));
                } else {
                    btn_confirm.setOnClickListener(null);
                    btn_confirm.setTextColor(getResources().getColor(R.color.login_button));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return success;
    }

    public void getVcode() {
        inputPhone = et_phone_input.getText().toString();
        String mobile = UserManager.getInstance().getUserEntity(true).getMobile();
        // Nothing is requested unless the field text equals the current user's mobile.
        if (!inputPhone.equals(mobile)) return;
        vcode = new GetVcode();
        vcode.execute(new DisposableObserver<Object>() {
            @Override
            public void onNext(Object value) {
               // The countdown starts on any emitted value, even one that is not a VcodeEntity.
               startCountdownTimer();
                if (value instanceof VcodeEntity){
                    VcodeEntity vcodeEntity = (VcodeEntity) value;
                    fromNetVcode = vcodeEntity.getVcode();
                    SPUtils.putStringValue("pro",vcodeEntity.getProvince());
                    // The success toast appears only when res equals RES_SENT.
                    if (vcodeEntity.getRes() == VcodeEntity.RES_SENT){
                        UIUtils.showToast("验证码获取成功");
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                UIUtils.showToast(R.string.get_vcode_error);
            }

            @Override
            public void onComplete() {

            }
        }, GetVcode.Params.params(inputPhone,GetVcode.TYPE_UNSUBSCRIBE));
    }
    /**
     * 获取短信验证码后的回调.启动计时器
     */
    private void startCountdownTimer() {
        // A running timer is finished first so the button's text and enabled state reset before
        // cancel stops its ticks.
        if (timer != null) {
            timer.onFinish();
            timer.cancel();
        }
        tv_get_text_vcode.setEnabled(false);
        timer = new CountDownTimer(MAX_COUNTDOWN_TIME, 1000) {
            public void onTick(long millisUntilFinished) {
                // Integer division of the remaining time: 45,300 ms shows -45s.
                tv_get_text_vcode.setText("-" + millisUntilFinished / 1000 + "s");
            }

            public void onFinish() {
                tv_get_text_vcode.setEnabled(true);
                tv_get_text_vcode.setText(R.string.get_msg_vcode);
            }
        };
        timer.start();
    }

    /**
     * Countdown length in milliseconds, one minute.
     */
    private static final long MAX_COUNTDOWN_TIME = 60000;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                String input_vcode = et_textvcode_input.getText().toString();
                if (TextUtils.isEmpty(input_vcode)){
                    UIUtils.showToast("验证码不能为空");
                    return;
                }
                //点击频率检测
                long currentTime = System.currentTimeMillis();
                // A tap within 500 ms of the previous one is dropped but still moves
                // lastClickTime. With taps at 1000, 1300 and 1700 ms only the first runs, because
                // each gap is under 500.
                if (currentTime - lastClickTime < 500) {
                    lastClickTime = currentTime;
                    return;
                }
                lastClickTime = currentTime;
                // The code is checked locally against fromNetVcode; while no code has arrived that
                // value is null, so every input counts as wrong.
                if (!TextUtils.isEmpty(input_vcode) && input_vcode.equals(fromNetVcode)) {
                    dialog = new CustProgressDialog(UnsubscribeActivity.this);
                    dialog.show();
                    mRequestUnsubscribe = new RequestUnsubscribe();
                    mRequestUnsubscribe.execute(new DisposableObserver<OrderStateEntity>() {
                        @Override
                        public void onNext(OrderStateEntity value) {
                            UserManager.getInstance().setOrderStateEntity(value);
                            dialog.cancel();
                            OpenEvent event = new OpenEvent();
                            event.setOperateType(5);
                            EventBus.getDefault().post(event);
                            PromptDialog.Builder builder = new PromptDialog.Builder(UnsubscribeActivity.this);
                            // Mobile numbers get the fixed success text, and other number types
                            // show the message from the server.
                            if (PhoneNumberCheck.getInstance().getPhoneType(phone) == PhoneNumberCheck.TYPE_MOBILE){
                                builder.setContent(R.string.unsubscribe_success_mob);
                            }else {
                                builder.setContent(value.getMessage());
                            }
                            // Only the right button is shown, and it closes the screen.
                            builder.setOnlyShowRightButton(true);
                            builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
                                @Override
                                public void onRightButtonClicked(View view) {
                                    finish();
                                }
                            });
                            builder.build().show();
                        }

                        @Override
                        public void onError(Throwable e) {
                           // On error the progress dialog is cancelled and the screen stays open
                           // for another try.
                           dialog.cancel();
                            UIUtils.showToast("退订失败");
                        }

                        @Override
                        public void onComplete() {

                        }
                    },RequestUnsubscribe.Params.params(phone));

                } else {
                    UIUtils.showToast("验证码错误");
                }
                break;
            case R.id.tv_get_text_vcode:
                getVcode();
                break;
        }
    }

    /**
     * The login-view callbacks are left empty, and this screen does not act on them.
     */
    @Override
    public void LoginFail(String msg) {

    }

    @Override
    public void LoginSuccess(UserEntity userEntity) {

    }

    @Override
    public void checkFail(String msg) {

    }

    @Override
    public void loadDataComplete(UserEntity userEntity) {

    }

    @Override
    public void loadDataFail(String msg) {

    }
}
