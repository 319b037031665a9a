/*
 * Bottom-anchored, full-width phone login dialog: the user enters an 11-character phone number,
 * requests a text code and confirms once a code is typed and the protocol checkbox is set. Clicks
 * are validated in onClick, the code request runs through GetVcode with a 60-second resend
 * countdown, and code checking is handed to LoginPresenter, which reports back through the
 * ILoginView callbacks. After LoginSuccess stores the user in UserManager, CheckUserState queries
 * the account and the outcome is posted as an OpenEvent on EventBus. The dialog registers with
 * EventBus in initView and dismisses itself whenever an OpenEvent reaches it.
 */
package com.quavovel.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavovel.R;
import com.quavovel.data.api.WebJsAPI;
import com.quavovel.data.entity.UserEntity;
import com.quavovel.data.entity.VcodeEntity;
import com.quavovel.event.OpenEvent;
import com.quavovel.iview.ILoginView;
import com.quavovel.manager.LogReportManager;
import com.quavovel.manager.UserManager;
import com.quavovel.presenter.LoginPresenter;
import com.quavovel.ui.Activity.ProtocolActivity;
import com.quavovel.ui.widget.PageContainer;
import com.quavovel.usecase.CheckUserState;
import com.quavovel.usecase.GetVcode;
import com.quavovel.util.ActivityCollection;
import com.quavovel.util.LogUtil;
import com.quavovel.util.SPUtils;
import com.quavovel.util.UIUtils;

import io.reactivex.observers.DisposableObserver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录
 */

public class LoginDialog extends BaseDialog implements ILoginView, View.OnClickListener {

    private EditText et_phone_input;
    private EditText et_textvcode_input;
    private TextView btn_confirm;
    private TextView tv_get_text_vcode;
    private LoginPresenter presenter;
    /**
     * Last phone text read from the input; refreshed on each code-field edit and on confirm or
     * get-code clicks, then reused by the checkbox listener and the log reports.
     */
    private String inputPhone;
    private String inputTextVcode;
    /**
     * Code returned by the last GetVcode response that was a VcodeEntity.
     */
    private String fromNetVcode;
    private CountDownTimer timer;
    /**
     * Resend lock length: 1000 * 60 = 60000 ms, ticked once per second by startCountdownTimer.
     */
    private static final long MAX_COUNTDOWN_TIME = 1000 * 60;
    private ImageView iv_left;
    private CheckBox cb_protocol;
    private TextView tv_protocol_context;
    private int pageType;
    /**
     * Optional callback fired only on the VIP branch of executeCheckUserState, before
     * operateResult.
     */
    private OnResultListener mOnResultListener;

    /**
     * pageType is only stored here; the window style is fixed to a translucent, title-less theme.
     */
    public LoginDialog(@NonNull Context context, int pageType) {
        super(context, R.style.NoTitleTranslucentTheme);
        this.pageType = pageType;
    }

    /**
     * Anchors the window to the screen bottom and sets its width to the full width of the current
     * activity's display metrics, e.g. 1.0 * 1080 px gives 1080. super.setParams() runs first so
     * that dialogWindow and params are ready before they are changed.
     */
    @Override
    protected void setParams() {
        super.setParams();
        dialogWindow.setGravity(Gravity.BOTTOM);
        DisplayMetrics displayMetrics = UIUtils.getMetrics(ActivityCollection.getInstance().getCurrentActivity());
        params.width = (int) ((1.0) * displayMetrics.widthPixels);
        dialogWindow.setAttributes(params);
    }

    /**
     * Besides storing the listener, this undoes the EventBus registration made in initView and
     * disposes any CheckUserState request; both happen at the moment a listener is set.
     */
    @Override
    public void setOnDismissListener(@Nullable OnDismissListener listener) {
        super.setOnDismissListener(listener);
        EventBus.getDefault().unregister(this);
        if (checkUserState!=null){
            checkUserState.dispose ();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        // Registering here lets onOpenEvent receive OpenEvent posts, including the one
        // operateResult sends.
        EventBus.getDefault().register(this);

        et_phone_input = findViewById(R.id.et_phone_input);
        et_textvcode_input = findViewById(R.id.et_textvcode_input);
        btn_confirm = findViewById(R.id.btn_confirm);
        tv_get_text_vcode = findViewById(R.id.tv_get_text_vcode);
        iv_left = getViewById(R.id.iv_left);
        cb_protocol = getViewById(R.id.cb_protocol);
        tv_protocol_context = getViewById(R.id.tv_protocol_context);
        tv_get_text_vcode.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        tv_protocol_context.setOnClickListener(this);
        // The presenter receives this dialog as its ILoginView, so checkVcode results come back
        // through LoginSuccess, LoginFail and checkFail.
        presenter = new LoginPresenter(getContext(), this);
        et_textvcode_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                inputPhone = et_phone_input.getText().toString();
                // Confirm is clickable only while the code has more than three characters and the
                // phone field is not empty, e.g. a 4-character code enables it and 3 characters
                // disable it; white text marks the enabled state, login_button color the disabled
                // one. This watcher does not look at the protocol checkbox.
                if (charSequence.length() > 3 && !TextUtils.isEmpty(inputPhone)) {
                    btn_confirm.setOnClickListener(LoginDialog.this);
                    btn_confirm.setTextColor(getContext().getResources().getColor(R.color.white));
                } else {
                    btn_confirm.setOnClickListener(null);
                    btn_confirm.setTextColor(getContext().getResources().getColor(R.color.login_button));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        cb_protocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Same gate as the code watcher plus the checkbox state; inputPhone here is the
                // value cached by the last edit or click, not a fresh read of the phone field.
                // Only this listener toggles the selected state.
                if (et_textvcode_input.getText().toString().length() > 3 && !TextUtils.isEmpty(inputPhone) && isChecked) {
                    btn_confirm.setOnClickListener(LoginDialog.this);
                    btn_confirm.setTextColor(getContext().getResources().getColor(R.color.white));
                    btn_confirm.setSelected(true);
                } else {
                    btn_confirm.setSelected(false);
                    btn_confirm.setOnClickListener(null);
                    btn_confirm.setTextColor(getContext().getResources().getColor(R.color.login_button));
                }
            }
        });
        LogReportManager.getInstance().reportLog("enter_loginbind_page","设铃页");
    }

    @Override
    public void LoginSuccess(UserEntity userEntity) {
        // Persists the phone, publishes the user to UserManager and marks it initialised before
        // checkUserState, which reads the user back from UserManager.
        LogReportManager.getInstance().reportLog("login_success","设铃页",userEntity.getMobile());
        SPUtils.putPhone(userEntity.getMobile());
        UserManager.getInstance().setUserEntity(userEntity);
        UserManager.getInstance().setInitSuccess(true);
        checkUserState();
    }

    @Override
    public void LoginFail(String msg) {
        // An empty message skips the toast, but the failure is still logged.
        if (!TextUtils.isEmpty(msg)) {
            UIUtils.showToast(msg);
        }
        LogReportManager.getInstance().reportLog("login_fail","设铃页",inputPhone);
    }

    @Override
    public void loadDataComplete(UserEntity userEntity) {

    }

    @Override
    public void loadDataFail(String errMsg) {

    }

    @Override
    public void showPageByState(PageContainer.PageState pageState) {

    }

    @Override
    public void checkFail(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            UIUtils.showToast(msg);
        }
        LogReportManager.getInstance().reportLog("input_vcode_error","设铃页",inputPhone);
    }

    /**
     * Priority 100 places this subscriber ahead of lower-priority ones in EventBus delivery; any
     * OpenEvent closes the dialog, including one posted by its own operateResult.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onOpenEvent(OpenEvent openEvent) {
        dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // Checks run in order: empty phone, length other than 11, empty code, unchecked
                // protocol. Only when all pass is the code sent to the presenter, e.g. a 10-digit
                // phone stops at the second toast.
                inputPhone = et_phone_input.getText().toString();
                inputTextVcode = et_textvcode_input.getText().toString();
                if (TextUtils.isEmpty(inputPhone)) {
                    UIUtils.showToast("手机号不能为空");
                } else if (inputPhone.length() != 11) {
                    UIUtils.showToast("请输入正确的手机号");
                } else {
                    if (!TextUtils.isEmpty(inputTextVcode)) {
                        if (!cb_protocol.isChecked()) {
                            UIUtils.showToast("请仔细阅读并勾选来电铃声隐私协议");
                            return;
                        }
                        presenter.checkVcode(inputPhone, inputTextVcode);
                        LogReportManager.getInstance().reportLog("loginconfirm","设铃页",inputPhone);
                    } else {
                        UIUtils.showToast("验证码不能为空");
                    }
                }
                break;
            case R.id.tv_get_text_vcode:
                inputPhone = et_phone_input.getText().toString();
                if (TextUtils.isEmpty(inputPhone)) {
                    UIUtils.showToast("手机号不能为空");
                } else if (inputPhone.length() != 11) {
                    UIUtils.showToast("请输入正确的手机号");
                } else {
                    // WebJsAPI is given the validated phone before the request; the same instance
                    // is later passed into the CheckUserState params.
                    WebJsAPI.getInstance().loadUrl(inputPhone);
                    getVcode();
                    LogReportManager.getInstance().reportLog("doSendCheckcode.before","设铃页",inputPhone);
                }
                break;
            case R.id.iv_left:
                dismiss();
                break;
            case R.id.tv_protocol_context:
                // Opens ProtocolActivity with the page title and address as extras.
                Intent intent = new Intent(getContext(), ProtocolActivity.class);
                intent.putExtra("title", "来电铃声隐私协议");
                intent.putExtra("url", "https://static.example/app/privacy-policy.html");
                getContext().startActivity(intent);
                break;
        }
    }

    /**
     * Requests a TYPE_CHECK text code for inputPhone, which onClick has just validated. The
     * countdown starts on any onNext value, even one that is not a VcodeEntity, and the success
     * toast shows only when res equals RES_SENT. On error a toast and log follow and no countdown
     * starts.
     */
    public void getVcode() {
        new GetVcode().execute(new DisposableObserver<Object>() {
            @Override
            public void onNext(@NonNull Object object) {
                startCountdownTimer();
                if (object instanceof VcodeEntity) {
                    VcodeEntity vcodeEntity = (VcodeEntity) object;
                    fromNetVcode = vcodeEntity.getVcode();
                    // Province from the response is kept in SPUtils under the key pro.
                    SPUtils.putStringValue("pro", vcodeEntity.getProvince());
                    if (vcodeEntity.getRes() == VcodeEntity.RES_SENT) {
                        UIUtils.showToast("验证码获取成功");
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                UIUtils.showToast(R.string.get_vcode_error);
                LogReportManager.getInstance().reportLog("get_vcode_fail","设铃页",inputPhone);
            }

            @Override
            public void onComplete() {
                LogReportManager.getInstance().reportLog("doSendCheckcode","设铃页",inputPhone);
            }
        }, GetVcode.Params.params(inputPhone, GetVcode.TYPE_CHECK));
    }

    private void startCountdownTimer() {
        // Restarting with a timer already present first runs its onFinish, which restores the
        // label and re-enables the view, then cancels it, so only one countdown drives the label.
        if (timer != null) {
            timer.onFinish();
            timer.cancel();
        }
        // Disabled for the countdown so the code can't be requested again until onFinish.
        tv_get_text_vcode.setEnabled(false);
        timer = new CountDownTimer(MAX_COUNTDOWN_TIME, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left by integer division, e.g. 45300 ms shows -45s.
                tv_get_text_vcode.setText("-" + millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                tv_get_text_vcode.setEnabled(true);
                tv_get_text_vcode.setText(R.string.get_msg_vcode);
            }
        };
        timer.start();

    }

    /**
     * Created on first use and kept for reuse; setOnDismissListener disposes it.
     */
    private CheckUserState checkUserState;

    /**
     * Reads the stored user and runs the order-state check, reusing one CheckUserState instance
     * across calls.
     */
    public void checkUserState() {
        UserEntity userEntity = UserManager.getInstance().getUserEntity(false);
        if (checkUserState == null) {
            checkUserState = new CheckUserState();
        }
        executeCheckUserState(userEntity);
    }

    private void executeCheckUserState(UserEntity userEntity) {

        LogUtil.e("====>executeCheckUserState userEntity=" + userEntity);
        // onNext only logs; the outcome is decided from UserManager.isRingVIP() in onError and
        // onComplete.
        checkUserState.execute(new DisposableObserver<Object>() {

            @Override
            public void onNext(@NonNull Object value) {
                LogUtil.e("====>executeCheckUserState onNext value=" + value);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                LogUtil.e("====>executeCheckUserState onError e=" + e);
                UIUtils.showToast("查询用户状态失败,请稍后再试");
                // On failure the current VIP flag is still reported, so subscribers get an
                // OpenEvent and the dialog closes.
                operateResult(UserManager.getInstance().isRingVIP());
            }

            @Override
            public void onComplete() {
                // A non-VIP user gets AutoUpGradeDialog, and the result is reported only once that
                // dialog is dismissed; a VIP user triggers mOnResultListener, then the result is
                // reported and the dialog dismissed at once.
                if (!UserManager.getInstance().isRingVIP()) {
                    AutoUpGradeDialog autoUpGradeDialog = new AutoUpGradeDialog(getContext());
                    autoUpGradeDialog.show();
                    autoUpGradeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            operateResult(UserManager.getInstance().isRingVIP());
                        }
                    });
                    LogReportManager.getInstance().reportLog("isringing", "", "", "300002");
                } else {
                    LogReportManager.getInstance().reportLog("isringing", "", "", "000000");
                    LogReportManager.getInstance().reportLog("regularuser");
                    if (mOnResultListener!=null){
                        mOnResultListener.ondResult();

                    }
                    operateResult(UserManager.getInstance().isRingVIP());
                    dismiss();
                }
                // userEntity is the one captured when the check started.
                LogUtil.e("====>executeCheckUserState onComplete  phone=" + userEntity.getMobile());
            }
        }, CheckUserState.Params.params(userEntity.getMobile(), CheckUserState.ORDER_STATE, WebJsAPI.getInstance()));
    }

    public void setOnReciveResultListener(OnResultListener onReciveResultListener){
        this.mOnResultListener = onReciveResultListener;
    }

    /**
     * Encodes the VIP flag as 1 or 0 in an OpenEvent for EventBus subscribers, then dismisses;
     * while this dialog is still registered, the post also reaches its own onOpenEvent.
     */
    private void operateResult(boolean isVip) {
        OpenEvent openEvent = new OpenEvent();
        openEvent.setOperateResult(isVip ? 1 : 0);
        EventBus.getDefault().post(openEvent);
        dismiss();
    }

    /**
     * Callback for the VIP branch of the user-state check.
     */
    public interface OnResultListener {
        void ondResult();
    }

}
