/*
 * Turns a user action into one tab-separated text line and posts it to AppManager.REPORT_URL as
 * the info parameter. The reportLog overloads build the line at once from their arguments plus the
 * stored uid, phone, login state and network type. They then send it on a new thread and only log
 * the outcome on the main thread. The nested classes hold string constants for the log type, event
 * ids, page names and explain values. params is a separate helper that zips key and value arrays
 * into a JSONObject.
 */
package com.quavovel.manager;

import com.quavovel.data.okhttp.OkHttpUtils;
import com.quavovel.util.DateUtil;
import com.quavovel.util.LogUtil;
import com.quavovel.util.NetWorkUtils;
import com.quavovel.util.PhoneUtils;
import com.quavovel.util.SPUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志上报管理类
 */
public class LogReportManager {
    /**
     * Set once in getInstance and never reset.
     */
    private static LogReportManager instance;

    private LogReportManager() {
    }

    public static LogReportManager getInstance() {
        if (instance == null) {
            synchronized (LogReportManager.class) {
                if (instance == null) {
                    instance = new LogReportManager();
                }
            }
        }
        return instance;
    }

    /**
     * The shorter overloads fill each missing argument with an empty string and end in the
     * four-argument version. reportLog("doLogin") therefore sends biz_id doLogin with empty sp,
     * cpid and action.
     */
    public void reportLog(String biz_id) {
        reportLog(biz_id, "");
    }

    public void reportLog(String biz_id, String sp) {
        reportLog(biz_id, sp, "");
    }

    public void reportLog(String biz_id, String sp, String cpid) {
        reportLog(biz_id, sp, cpid, "");
    }

    public void reportLog(String biz_id, String sp, String cpid, String action) {
        // The line is built on the calling thread before the request is scheduled, so its time,
        // login flag and network type reflect the moment of the call.
        final String logBuild = logBuild(EventType.EVENT, biz_id, sp, cpid, action);
        LogUtil.e("reportLog build=" + logBuild);
        Observable.create(new ObservableOnSubscribe<Response>() {
            @Override
            public void subscribe(ObservableEmitter<Response> e) throws Exception {
                // execute() blocks until the server answers, which is why the request sits inside
                // Observable.create and runs on a new thread instead of the caller's.
                Response response = OkHttpUtils.post()
                        .url(AppManager.REPORT_URL)
                        .addParams("info", logBuild)
                        .build()
                        .execute();
                // The response is closed before it is emitted, so observers can read its status
                // and headers but not its body.
                response.close();
                e.onNext(response);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response value) {
                        LogUtil.e("reportLog onNext value=" + value);
                    }

                    // Failures are only logged; the line is neither retried nor kept.
                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("reportLog onError value=" + e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Builds seventeen fields, each followed by a tab including the last: time, the SP info code,
     * log type, user code, uid, phone, empty, biz_id, cpid, action, 1 or 0 for login, network
     * name, two empties, sp, two empties. sp sits after the network name even though it is
     * reportLog's second argument. Because the fields are positional, adding one shifts every
     * later field.
     */
    private String logBuild(String logType, String biz_id, String sp, String cpid, String action) {
        StringBuilder builder = new StringBuilder();
        String separator = "\t";
        builder.append(DateUtil.forDate(System.currentTimeMillis())).append(separator);
        builder.append(AppManager.API_SPINFOCODE).append(separator);
        builder.append(logType).append(separator);
        builder.append(PhoneUtils.generateUserCode()).append(separator);
        builder.append(SPUtils.getStringValue("uid")).append(separator);
        builder.append(SPUtils.getPhone("")).append(separator);
        builder.append("").append(separator).append(biz_id).append(separator);
        builder.append(cpid).append(separator);
        builder.append(action).append(separator);
        builder.append(UserManager.getInstance().isLogin() ? "1" : "0").append(separator);
        builder.append(getNetworkTypeStr(NetWorkUtils.getNetworkType())).append(separator);
        builder.append("").append(separator).append("").append(separator);
        builder.append(sp).append(separator);
        builder.append("").append(separator).append("").append(separator);
        return builder.toString();
    }

    /**
     * Pairs keys[i] with values[i] for every key, so values needs at least as many entries as
     * keys. A JSONException on one pair is printed, and the remaining pairs are still added.
     */
    public static JSONObject params(String[] keys, String... values) {
        JSONObject object = new JSONObject();
        for (int i = 0; i < keys.length; i++) {
            try {
                object.put(keys[i], values[i]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return object;
    }

    /**
     * 将网络类型转换为上报用的名称
     */
    private String getNetworkTypeStr(int net) {
        switch (net) {
            case NetWorkUtils.NETWORK_WIFI:
                return "WIFI";
            case NetWorkUtils.NETWORK_2G:
                return "2G";
            case NetWorkUtils.NETWORK_3G:
                return "3G";
            case NetWorkUtils.NETWORK_4G:
                return "4G";
            default:
                return "Unknown";
        }
    }

    /**
     * logBuild is only called with EVENT, so VISIT never reaches a line built in this class.
     */
    public class EventType {
        public static final String EVENT = "Event";
        public static final String VISIT = "Visit";
    }

    /**
     * biz_id values for reportLog; the string value, not the constant name, lands in the line, so
     * CLICK_SET_RING is logged as doSetRing.
     */
    public class Event {
        public static final String DOLOGIN = "doLogin";//快捷登录

        public static final String GET_VCODE_SUCCESS = "doSendCheckcode"; // 点击获取验证码成功
        /**
         * Uses GET_VCODE_SUCCESS's value plus a .before suffix, which separates the click from the
         * later success.
         */
        public static final String CLICK_GET_VCODE = "doSendCheckcode.before"; // 点击获取验证码
        public static final String GET_VCODE_FAIL = "get_vcode_fail";//点击获取验证码失败（验证码没有获取成功）
        public static final String INPUT_VCODE_ERROR = "input_vcode_error";//输入错误的验证码

        public static final String CLICK_HOT_SEARCH = "click_hot_search";  //点击热搜推荐
        public static final String CLICK_PLAY_RING = "click_play_ring"; //点击音乐库的试听播放
        public static final String CLICK_MINE = "click_mine"; //点击我的
        public static final String CLICK_SET_RING = "doSetRing"; //点击设为铃声
        public static final String CLICK_SET_ALARM = "click_set_alarm";  //点击设为闹铃
        public static final String CLICK_BACK = "click_back"; //点击退出

        public static final String LOGINUSER = "loginUser";
        public static final String UNLOGINUSER = "unLoginUser";//未注册用户
        public static final String LOGINCONFIRM = "loginconfirm";//绑定登机
        public static final String ISRINGING = "isringing";//判断是否重复开通
        public static final String DOOPENSERVE = "doOpenServe";//发送开通
        public static final String CANCELOPENSERVE = "cancelOpenServe";//发送取消开通
        public static final String SETRINGTONG = "setRingTong";//设置铃音
        public static final String ALERTSERINGTONE = "alertsetringtone";//弹出设置铃声
        public static final String SETRINGTONECONFIRM = "setringtoneconfirm";//成功设置铃声
        public static final String MIGUPAY = "miguRingMonthAndPayChargeCallback";//切换包月回调
        public static final String REULARUSER = "regularuser";//绑定过且已经开通包月的用户
        public static final String UNBINDUSER = "unBundingUser";//未登录过的用户

        public static final String IN_OPEN_QUEEN = "open_inProcess";//正在处理中的queen
        public static final String OPEN_SUCCESS = "open_success";//开通成功的queen

        // 页面点击事件
        public static final String USER_LAUNCH = "user_launch";
        public static final String LOGIN_PAGE = "enter_loginbind_page";
        public static final String CLICK_OPEN_SERVER_PAGE = "enter_open_page";
        public static final String CLICK_RECOMMEND_BANNER = "click_recommend_banner";  //推荐页banner
        public static final String CLICK_SET_RING_TONE = "click_set_ring_tone";

        public static final String LOGIN_FAIL = "login_fail"; //用户未登录过
        public static final String BIND_SUCCESS = "bind_success"; // 绑定成功
        public static final String BIND_FAIL = "bind_fail"; // 绑定失败
        public static final String LOGIN_SUCCESS = "login_success"; // 登录成功

        public static final String CANCEL_PAY = "cancel_pay";

        public static final String CLICK_EXIT_DIALOG_CANCEL = "click_exit_dialog_cancel";
        public static final String CLICK_EXIT_DIALOG_CONFIRM = "click_exit_dialog_confirm";
    }

    public class Page {
        public static final String LOGIN = "登录页";
        public static final String RECOMMEND = "铃声库-推荐页";
        public static final String RANK = "铃声库-排行页";
        public static final String SET_RING_PAGE = "设铃页";
        public static final String SEARCH = "搜索页";
    }

    public class Explain {
        public static final String MVDETAIL = "mvDetail";
        public static final String MINIPLAYER = "miniPlayer";
    }

}
