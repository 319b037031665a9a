/*
 * Runs phone-number plus SMS-code login. Tapping the code link validates the number, calls
 * WebJsAPI.loadUrl, and runs GetVcode, which starts a 60-second countdown on the link. Confirm
 * validates the inputs and hands them to LoginPresenter.checkVcode. The presenter answers through
 * the ILoginView callbacks: LoginSuccess stores the user and runs CheckUserState, whose result
 * either shows an upgrade dialog or closes the screen. An OpenEvent from EventBus also closes the
 * screen. onDestroy unregisters the activity, disposes the state query and cancels the timer.
 */
package com.quavovel.ui.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.quavovel.dialog.AutoUpGradeDialog;
import com.quavovel.event.OpenEvent;
import com.quavovel.iview.ILoginView;
import com.quavovel.manager.LogReportManager;
import com.quavovel.manager.UserManager;
import com.quavovel.player.PlayerManager;
import com.quavovel.presenter.LoginPresenter;
import com.quavovel.ui.widget.PageContainer;
import com.quavovel.usecase.CheckUserState;
import com.quavovel.usecase.GetVcode;
import com.quavovel.util.LogUtil;
import com.quavovel.util.PhoneNumberCheck;
import com.quavovel.util.SPUtils;
import com.quavovel.util.UIUtils;

import io.reactivex.observers.DisposableObserver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity implements ILoginView, View.OnClickListener {

    private TextView tv_get_text_vcode;
    private EditText et_phone_input, et_textvcode_input;
    private String inputPhone, inputTextVcode, fromNetVcode;
    private TextView btn_confirm;
    /**
     * The countdown is 60 seconds, counted in one-second ticks by startCountdownTimer.
     */
    private static final long MAX_COUNTDOWN_TIME = 60 * 1000;
    private CountDownTimer timer;
    private ImageView iv_left;
    private LoginPresenter presenter;
    /**
     * Read from the "pageType" extra, with -1 when the extra is absent.
     */
    private int pageType;
    private CheckUserState checkUserState;
    private CheckBox cb_protocol;
    private TextView tv_protocol_context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Registered here and unregistered in onDestroy, so onOpenEvent is only delivered while
        // the activity exists.
        EventBus.getDefault().register(this);
        // Any running playback is stopped when the login screen opens.
        if (PlayerManager.getInstance().isPlaying()) {
            PlayerManager.getInstance().stop();
        }
        et_phone_input = findViewById(R.id.et_phone_input);
        et_textvcode_input = findViewById(R.id.et_textvcode_input);
        btn_confirm = findViewById(R.id.btn_confirm);
        tv_get_text_vcode = findViewById(R.id.tv_get_text_vcode);
        iv_left = getViewById(R.id.iv_left);
        cb_protocol = getViewById(R.id.cb_protocol);
        tv_protocol_context = getViewById(R.id.tv_protocol_context);
        tv_get_text_vcode.setOnClickListener(this);
        // Clickable from the start, before the watchers below ever run. The checks in onClick
        // therefore still have to validate every input.
        btn_confirm.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        tv_protocol_context.setOnClickListener(this);
        presenter = new LoginPresenter(this, this);

        // Confirm is enabled only when the code has more than 3 characters, the phone text is
        // non-empty and the protocol box is ticked. For example, "1234" enables it and "123"
        // disables it. When disabled, its click listener is removed so taps do nothing.
        et_textvcode_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-reads the phone field on every code edit, so inputPhone follows the latest
                // phone text as the code is typed.
                inputPhone = et_phone_input.getText().toString();
                if (s.length() > 3 &&
                        !TextUtils.isEmpty(inputPhone) && cb_protocol.isChecked()) {
                    btn_confirm.setOnClickListener(LoginActivity.this);
                    btn_confirm.setTextColor(getResources().getColor(R.color.white));
                    btn_confirm.setSelected(true);
                } else {
                    btn_confirm.setSelected(false);
                    btn_confirm.setOnClickListener(null);
                    btn_confirm.setTextColor(getResources().getColor(R.color.login_button));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        cb_protocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Applies the same rule as the text watcher when the box is toggled. Here the
                // phone comes from the cached inputPhone, last set by the watcher or by a click.
                if (et_textvcode_input.getText().toString().length() > 3 &&
                        !TextUtils.isEmpty(inputPhone) && isChecked) {
                    btn_confirm.setOnClickListener(LoginActivity.this);
                    btn_confirm.setTextColor(getResources().getColor(R.color.white));
                    btn_confirm.setSelected(true);
                } else {
                    btn_confirm.setSelected(false);
                    btn_confirm.setOnClickListener(null);
                    btn_confirm.setTextColor(getResources().getColor(R.color.login_button));
                }
            }
        });
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        pageType = getIntent().getIntExtra("pageType", -1);
    }

    @Override
    public void showPageByState(PageContainer.PageState pageState) {

    }

    @Override
    public void loadDataComplete(UserEntity userEntity) {

    }

    @Override
    public void loadDataFail(String msg) {

    }

    /**
     * Stores the phone, then the user entity, then the init flag, all before the state query. The
     * order means CheckUserState and later screens see the new user.
     */
    @Override
    public void LoginSuccess(UserEntity userEntity) {
        LogReportManager.getInstance().reportLog("login_success", "登录页", userEntity.getMobile());
        SPUtils.putPhone(userEntity.getMobile());
        UserManager.getInstance().setUserEntity(userEntity);
        UserManager.getInstance().setInitSuccess(true);
        executeCheckUserState(userEntity);
    }

    @Override
    public void LoginFail(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            UIUtils.showToast(msg);
        }
        // Uses inputPhone as captured at the last confirm tap.
        LogReportManager.getInstance().reportLog("login_fail", "登录页", inputPhone);
    }

    @Override
    public void checkFail(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            UIUtils.showToast(msg);
        }
        LogReportManager.getInstance().reportLog("input_vcode_error", "登录页", inputPhone);
    }

    /**
     * Runs on the main thread with priority 100, and any OpenEvent closes this screen.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onOpenEvent(final OpenEvent event) {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // Checks in order: empty phone, length other than 11 (a 10-digit number stops
                // here), protocol unticked, empty code. Only then does it verify the code through
                // the presenter.
                inputPhone = et_phone_input.getText().toString();
                inputTextVcode = et_textvcode_input.getText().toString();
                if (TextUtils.isEmpty(inputPhone)) {
                    UIUtils.showToast("手机号不能为空");
                    return;
                }
                if (inputPhone.length() != 11) {
                    UIUtils.showToast("请输入正确的手机号");
                    return;
                }
                if (!cb_protocol.isChecked()) {
                    UIUtils.showToast("请仔细阅读并勾选来电铃声隐私协议");
                    return;
                }
                if (!TextUtils.isEmpty(inputTextVcode)) {
                    presenter.checkVcode(inputPhone, inputTextVcode);
                    LogReportManager.getInstance().reportLog("loginconfirm", "登录页", inputPhone);
                } else {
                    UIUtils.showToast("验证码不能为空");
                }

                break;
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_get_text_vcode:
                inputPhone = et_phone_input.getText().toString();
                LogReportManager.getInstance().reportLog("doSendCheckcode.before", "登录页", inputPhone);
                if (TextUtils.isEmpty(inputPhone)) {
                    UIUtils.showToast("手机号不能为空");
                    return;
                }
                if (inputPhone.length() != 11) {
                    UIUtils.showToast("请输入正确的手机号");
                    return;
                }
                // Besides the 11-digit length, the code request also rejects numbers that
                // PhoneNumberCheck classifies as TYPE_UNKNOWN.
                if (PhoneNumberCheck.getInstance().getPhoneType(inputPhone) == PhoneNumberCheck.TYPE_UNKNOWN) {
                    UIUtils.showToast("请输入正确的手机号");
                    return;
                }
                // Gives WebJsAPI the phone before the code request goes out.
                WebJsAPI.getInstance().loadUrl(inputPhone);
                getVcode();

                break;
            case R.id.tv_protocol_context: {
                Intent intent = new Intent(this, ProtocolActivity.class);
                intent.putExtra("title", "来电铃声隐私协议");
                intent.putExtra("url", "https://res.app.example/app/PrivacyPolicy.html");
                startActivity(intent);
            }
            break;

            default:
                break;
        }
    }

    // 获取验证码
    public void getVcode() {
        GetVcode getVcode = new GetVcode();
        getVcode.execute(new DisposableObserver<Object>() {
            @Override
            public void onNext(Object o) {
                // The countdown starts on any emitted value, whether or not it is a VcodeEntity,
                // so the link is locked even when no entity is returned.
                startCountdownTimer();
                if (o instanceof VcodeEntity) {

                    VcodeEntity vcodeEntity = (VcodeEntity) o;
                    fromNetVcode = vcodeEntity.getVcode();
                    // Saves the province reported for the number under the "pro" key.
                    SPUtils.putStringValue("pro", vcodeEntity.getProvince());
                    // The success toast appears only when the result equals RES_SENT; other result
                    // values stay silent.
                    if (vcodeEntity.getRes() == VcodeEntity.RES_SENT) {
                        UIUtils.showToast("验证码获取成功");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                UIUtils.showToast(R.string.get_vcode_error);
                LogReportManager.getInstance().reportLog("get_vcode_fail", "登录页", inputPhone);
            }

            @Override
            public void onComplete() {
                LogReportManager.getInstance().reportLog("doSendCheckcode", "登录页", inputPhone);
            }
        }, GetVcode.Params.params(inputPhone, GetVcode.TYPE_CHECK));
    }

    /**
     * An existing timer first has its onFinish run, which re-enables the link and restores its
     * text, and is then cancelled. This way a new request restarts cleanly from 60 seconds.
     */
    private void startCountdownTimer() {
        if (timer != null) {
            timer.onFinish();
            timer.cancel();
        }
        tv_get_text_vcode.setEnabled(false);
        timer = new CountDownTimer(MAX_COUNTDOWN_TIME, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates: 45200 ms left shows as "-45s".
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
     * Queries the order state for the logged-in number. The VIP decision in onComplete is read
     * from UserManager, not from emitted values, which are only logged.
     */
    private void executeCheckUserState(UserEntity userEntity) {
        LogUtil.e("====>executeCheckUserState userEntity=" + userEntity);
        checkUserState = new CheckUserState();
        checkUserState.execute(new DisposableObserver<Object>() {
            @Override
            public void onNext(Object o) {
                LogUtil.e("====>executeCheckUserState onNext value=" + o);
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e("====>executeCheckUserState onError e=" + e);
                UIUtils.showToast("查询用户状态失败,请稍后再试");
                // A failed query closes the screen anyway. The user entity and phone stored in
                // LoginSuccess are kept.
                finish();
            }

            @Override
            public void onComplete() {
                // A non-VIP user sees AutoUpGradeDialog, and the screen closes only when that
                // dialog is dismissed. A VIP user has two log entries recorded and the screen
                // closes at once.
                if (!UserManager.getInstance().isRingVIP()) {
                    AutoUpGradeDialog autoUpGradeDialog = new AutoUpGradeDialog(LoginActivity.this);
                    autoUpGradeDialog.show();
                    autoUpGradeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                    LogReportManager.getInstance().reportLog("isringing", "", "", "300002");
                } else {
                    LogReportManager.getInstance().reportLog("isringing", "", "", "000000");
                    LogReportManager.getInstance().reportLog("regularuser");
                    finish();
                }
            }
        }, CheckUserState.Params.params(userEntity.getMobile(), CheckUserState.ORDER_STATE, WebJsAPI.getInstance()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (checkUserState != null) {
            checkUserState.dispose();
        }
        // Cancelling stops further ticks from touching the link after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
    }
}
