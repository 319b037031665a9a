/*
 * Holds the app's server endpoints and keys and drives startup and update handling through static
 * methods. init() logs in with the stored phone number and puts the result into UserManager. For a
 * logged-in user it loads the web JS page and checks user state two seconds later. It also fetches
 * per-carrier phone number patterns and runs a silent update check. checkUpdate compares the
 * server version with the installed version name and stores a can_update flag; on a mismatch it
 * shows an optional or forced prompt on the current activity that starts UpdateApkService. exitApp
 * finishes the tracked activities and kills the process.
 */
package com.quavovel.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.quavovel.R;
import com.quavovel.data.api.WebJsAPI;
import com.quavovel.data.db.LogoInfoDao;
import com.quavovel.data.entity.ChecKInEntity;
import com.quavovel.data.entity.DataEntity;
import com.quavovel.data.entity.LogoEntity;
import com.quavovel.data.entity.PhoneRegularEntity;
import com.quavovel.data.entity.UserEntity;
import com.quavovel.data.okhttp.OkHttpUtils;
import com.quavovel.data.okhttp.callback.FileCallBack;
import com.quavovel.dialog.PromptDialog;
import com.quavovel.service.UpdateApkService;
import com.quavovel.ui.Activity.BaseActivity;
import com.quavovel.usecase.CheckUpdate;
import com.quavovel.usecase.CheckUserState;
import com.quavovel.usecase.GetPhoneRegular;
import com.quavovel.usecase.Login;
import com.quavovel.util.ActivityCollection;
import com.quavovel.util.CommonUtils;
import com.quavovel.util.LogUtil;
import com.quavovel.util.PhoneNumberCheck;
import com.quavovel.util.SPUtils;
import com.quavovel.util.UIUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import okhttp3.Call;

/**
 * app管理类
 */
public class AppManager {
    public static final boolean IS_DEBUG = false;

    public static final String API_KEY = "YOUR_API_KEY";

    public static final String API_VERSION = "40";

    public static final String API_SPINFOCODE = "YOUR_SP_INFO_CODE";

    public static final String DEFAULT_IP = "203.0.113.10";

    public static final String API_URL = "http://api.tonehub.example:8808/ringsetclientv3/phone.htm?";

    public static final String IP_URL = "http://ip.chinaz.com/getip.aspx";

    public static final String VIP_PROTOCOL_URL = "https://res.tonehub.example/app/ld.quackapp.PrivacyPolicy.html";

    public static final String TEST_PHONE = "00000000000";

    public static final String TEST_PWD = "YOUR_TEST_PASSWORD";

    public static final String MOB_URL = "http://crm.tonehub.example:8089/crack/crack.htm?";

    //调webJs用的
    public static final String WEBJS = "https://m.tonehub.example/app/mobile-proxy-3,"
            + API_SPINFOCODE + ".html?a1=";

    /**
     * Target of LogReportManager.reportLog, which posts each tab-separated log line here as the
     * info form parameter.
     */
    public static final String REPORT_URL = "http://203.0.113.20:8080/l/addLog.htm?";

    private AppManager() {
    }

    /**
     * The phone-pattern fetch and the update check start right after login.execute returns and do
     * not depend on the login result. Passing an empty message keeps the startup update check from
     * showing any toast.
     */
    public static void init() {
        Login login = new Login();
        login.execute(new DisposableObserver<UserEntity>() {
            // A successful response marks init as done; the web JS page load and the delayed state
            // check run only when UserManager reports a login.
            @Override
            public void onNext(UserEntity value) {
                UserManager.getInstance().setUserEntity(value);
                UserManager.getInstance().setInitSuccess(true);
                if (UserManager.getInstance().isLogin()) {
                    WebJsAPI.getInstance().loadUrl(value.getMobile());
                    // new Handler() binds to the current thread's Looper, so this callback must
                    // arrive on a thread that has one; checkUserState then runs 2000 ms later on
                    // that thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkUserState();
                        }
                    }, 2000);
                }
                LogUtil.e("init Login onNext value=" + value);
            }

            // On failure a fallback UserEntity is built from the locally saved phone and uid, so
            // later getUserEntity callers still get the last known identity while init is flagged
            // as failed.
            @Override
            public void onError(Throwable e) {
                UserManager.getInstance().setInitSuccess(false);
                UserEntity userEntity = new UserEntity();
                userEntity.setMobile(SPUtils.getPhone(""));
                userEntity.setUid(SPUtils.getStringValue("uid"));
                UserManager.getInstance().setUserEntity(userEntity);
                LogUtil.e("init Login onError e=" + e);
            }

            // RxJava does not call onComplete after onError, so isVIP() runs only after a
            // successful login.
            @Override
            public void onComplete() {
                LogUtil.e("init Login onComplete");
                UserManager.getInstance().isVIP();
            }
        }, Login.Params.params(SPUtils.getPhone("")));

        getPhoneRegular();
        checkUpdate("");
    }

    /**
     * Each entry's carrier name is matched by substring: 移动 sets the mob pattern, 联通 the um
     * pattern and 电信 the tel pattern. Other carriers are ignored, and a later entry for the same
     * carrier overwrites an earlier one.
     */
    private static void getPhoneRegular() {
        GetPhoneRegular getPhoneRegular = new GetPhoneRegular();
        getPhoneRegular.execute(new DisposableObserver<DataEntity<PhoneRegularEntity>>() {
            @Override
            public void onNext(DataEntity<PhoneRegularEntity> value) {
                List<PhoneRegularEntity> phoneRegularEntities = value.getList();
                for (PhoneRegularEntity entity : phoneRegularEntities) {
                    if (entity.getCarrier().contains("移动")) {
                        PhoneNumberCheck.getInstance().setMobPattern(entity.getValue());
                    } else if (entity.getCarrier().contains("联通")) {
                        PhoneNumberCheck.getInstance().setUmPattern(entity.getValue());
                    } else if (entity.getCarrier().contains("电信")) {
                        PhoneNumberCheck.getInstance().setTelPattern(entity.getValue());
                    }
                }
            }

            // Errors are dropped, leaving PhoneNumberCheck with whatever patterns it already had.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        }, null);
    }

    /**
     * Returns without a request when there is no stored user or its mobile is empty.
     */
    private static void checkUserState() {
        UserEntity entity = UserManager.getInstance().getUserEntity(false);
        if (entity == null || TextUtils.isEmpty(entity.getMobile())) {
            return;
        }

        WebJsAPI.getInstance();
        executeCheckUserState(entity);
    }

    /**
     * Sends the mobile, a 0 argument and the WebJsAPI singleton; every outcome is only logged, so
     * nothing from the response is stored.
     */
    private static void executeCheckUserState(final UserEntity entity) {
        CheckUserState checkUserState = new CheckUserState();
        CheckUserState.Params params = CheckUserState.Params.params(entity.getMobile(), 0,
                WebJsAPI.getInstance());
        checkUserState.execute(new DisposableObserver<Object>() {
            @Override
            public void onNext(Object value) {
                LogUtil.e("init CheckUserState onNext value=" + value);
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e("init CheckUserState onError e=" + e);
            }

            @Override
            public void onComplete() {
                LogUtil.e("init CheckUserState onComplete ");
            }
        }, params);

    }

    /**
     * Does nothing when the update URL is null or empty. The isupdate value picks the prompt: "0"
     * shows an optional one and "1" a forced one. Any other value shows no prompt, though the
     * install-permission screen may already have been opened.
     */
    private static void checkInSuccess(final Activity activity, final ChecKInEntity data) {
        if (data.getUpdate() == null || data.getUpdate().equals("")) {
            return;
        }

        // From Android 8.0 on, installing a downloaded APK needs the user to allow installs from
        // this app. Without that permission the settings page for this package is opened, and the
        // update prompt is still shown afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//判断android 8.0
            boolean haveInstallPremission = activity.getPackageManager().canRequestPackageInstalls();
            if (!haveInstallPremission) {
                //用户没有开始允许安装来自此应用的软件
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        Uri.parse("package:" + activity.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        }

        if (data.getIsupdate().equals("0")) {
            PromptDialog.Builder builder = new PromptDialog.Builder(activity);
            builder.setContent(UIUtils.getString(R.string.upload_apk));
            builder.setLeftText(UIUtils.getString(R.string.no_update));
            builder.setRightText(R.string.start_upload_apk);
            // Only the right button gets a listener in the optional case; it starts the download
            // service without any progress dialog.
            builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
                @Override
                public void onRightButtonClicked(View v) {
                    startUpdateApkService(activity, data);
                }
            });
            builder.build().show();
        } else if (data.getIsupdate().equals("1")) {
            // Created up front but shown only when the user accepts the forced update; it is not
            // cancelable, and nothing in this class dismisses it.
            final ProgressDialog progressDialog = new ProgressDialog(activity);
            progressDialog.setIndeterminateDrawable(
                    activity.getResources().getDrawable(R.drawable.progress));
            progressDialog.setMessage("正在下载");
            progressDialog.setCancelable(false);

            PromptDialog.Builder builder = new PromptDialog.Builder(activity);
            builder.setContent(UIUtils.getString(R.string.upload_apk));
            builder.setLeftText(UIUtils.getString(R.string.no_update));
            builder.setRightText(R.string.start_upload_apk);
            builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
                @Override
                public void onRightButtonClicked(View v) {
                    progressDialog.show();
                    startUpdateApkService(activity, data);
                }
            });
            // Declining a forced update exits the app, and the prompt is built non-cancelable.
            builder.setLeftButtonClickListener(new PromptDialog.LeftButtonClickListener() {
                @Override
                public void onLeftButtonClicked(View v) {
                    AppManager.exitApp();
                }
            });
            builder.setCancleble(false);
            builder.build().show();
        }
    }

    /**
     * Passes the download URL as UPDATE_URL, plus is_force_update, which is true only when
     * isupdate is "1".
     */
    private static void startUpdateApkService(Context context, ChecKInEntity data) {
        Intent intent = new Intent(context, UpdateApkService.class);
        intent.putExtra("UPDATE_URL", data.getUpdate());
        intent.putExtra("is_force_update", data.getIsupdate().equals("1"));
        context.startService(intent);
    }

    /**
     * A non-empty upToDateMessage asks for feedback: it is toasted when already up to date, and a
     * load-error toast appears on failure. init passes "", so the startup check stays silent.
     */
    public static void checkUpdate(final String upToDateMessage) {
        CheckUpdate checkUpdate = new CheckUpdate();
        checkUpdate.execute(new DisposableObserver<ChecKInEntity>() {
            @Override
            public void onNext(ChecKInEntity value) {
                // A server version of exactly "1010027" ends handling early: no can_update flag is
                // written and no prompt appears.
                if (value.getVer().equals("1010027")) {
                    return;
                }

                // The check is plain string equality with the installed version name, so any
                // difference counts as an update. Server "2.0.1" against installed "2.0.0" stores
                // true and prompts, and so would an older server version.
                if (value.getVer().equals(CommonUtils.getAppVersionName())) {
                    if (!TextUtils.isEmpty(upToDateMessage)) {
                        UIUtils.showToast(upToDateMessage);
                    }
                    SPUtils.putBooleanValue("can_update", false);
                } else {
                    SPUtils.putBooleanValue("can_update", true);
                    // The prompt attaches to whichever activity ActivityCollection reports as
                    // current when the response arrives.
                    AppManager.checkInSuccess(ActivityCollection.getInstance().getCurrentActivity(), value);
                }
            }

            // On failure the stored can_update flag keeps its previous value.
            @Override
            public void onError(Throwable e) {
                if (!TextUtils.isEmpty(upToDateMessage)) {
                    UIUtils.showToast(R.string.load_data_error);
                }
            }

            @Override
            public void onComplete() {
            }
        }, null);
    }

    /**
     * Downloads the logo into the logo directory as logo.temp, deletes any existing logo.png and
     * renames the download to it, then records the entity in LogoInfoDao. A failed download leaves
     * both the old file and the DAO untouched.
     */
    private static void getLogoSuccess(final LogoEntity logoEntity) {
        OkHttpUtils.get()
                .url(logoEntity.getPicPath())
                .build()
                .execute(new FileCallBack(FileManager.getInstance().getLogoPath(), "logo.temp") {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(File response, int id) {
                        LogUtil.e("==response==" + response + " id=" + id);
                        File logoFile = new File(FileManager.getInstance().getLogoPath(), "logo.png");
                        if (logoFile.exists()) {
                            logoFile.delete();
                        }
                        response.renameTo(logoFile);
                        LogoInfoDao logoInfoDao = new LogoInfoDao(UIUtils.getContext());
                        logoInfoDao.addLogoInfo(logoEntity);
                    }
                });
    }

    /**
     * Subscribes on a new thread and delivers on the main thread; each event is only logged, so
     * the caller gets no result or error back.
     */
    private static <T> void subscribe(Observable<T> observable) {
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<T>() {
                    @Override
                    public void onNext(T value) {
                        LogUtil.e("==onNext==" + value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("==onError==" + e);
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.e("==onComplete==");
                    }
                });
    }

    /**
     * Falls back to 40006041 both when the channel key is missing from the manifest meta-data and
     * when the package lookup throws.
     */
    public static int getAPPID() {
        int appid = 40006041;
        try {
            ApplicationInfo appInfo = UIUtils.getContext().getPackageManager()
                    .getApplicationInfo(UIUtils.getContext().getPackageName(),
                            PackageManager.GET_META_DATA);
            appid = appInfo.metaData.getInt("UMENG_CHANNEL", 40006041);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        LogUtil.e("appid=" + appid);
        return appid;
    }

    public static final String DatabaseFile = "RingSetting.db3";

    /**
     * finish() only schedules each activity to close, and killProcess follows at once, so the
     * process ends whatever the activities still had queued. Null entries in the collection are
     * skipped.
     */
    public static void exitApp() {
        for (BaseActivity activity : ActivityCollection.getInstance().getActivities()) {
            if (activity != null) {
                activity.finish();
            }
        }
        // 结束进程之前可以把你程序的注销或者退出代码放在这段代码之前
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
