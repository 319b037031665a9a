/*
 * Shows a full-screen overlay window that loops a video, whose URL is read from shared
 * preferences, while a call rings, with buttons to reject the call, answer it or just close the
 * overlay. onCreate builds the window, starts the video, fills in the caller's name and number,
 * and wires the buttons. Each button handler ends with disMissPopuWindow, which removes the
 * current view. The caller's name comes from scanning the contacts provider. Answering uses
 * TelecomManager on Android 8.0 and later; below that it reflects into the telephony service and
 * falls back to simulated headset key presses.
 */
package com.quavovel.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.telecom.TelecomManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import android.support.v4.app.ActivityCompat;

import com.quavovel.R;
import com.ralveno.quavovel.ITelephony;

import java.io.IOException;
import java.lang.reflect.Method;

/**
 * @类名: RingTongShow
 */
public class RingTongShow {
    private WindowManager windowManager;
    private View view;
    private ImageView iv_off;
    private ImageView iv_answer;
    private ImageView iv_close;
    private TextView tv_name;
    public static RingTongShow instance;

    /**
     * Lazily creates the shared instance on first call, and later calls return the same object, so
     * the window manager and view held in its fields are shared by every caller.
     */
    public static RingTongShow getInstance(){
        if(instance==null){
            synchronized (RingTongShow.class){
                if(instance==null){
                    instance =new RingTongShow();
                }
            }
        }
        return instance;
    }

    /**
     * 显示来电视频悬浮窗
     *
     * @param phoneNum 来电号码
     */
    public void onCreate(final String phoneNum) {
        windowManager = (WindowManager) UIUtils.getContext().getSystemService(Context.WINDOW_SERVICE);
        String videoUrl = SPUtils.getStringValue("video_ring_url");
        // Without a stored video URL no overlay is inflated or added, and the method returns
        // before any button is wired.
        if(TextUtils.isEmpty(videoUrl)){
            return;
        }
        view = View.inflate(UIUtils.getContext(), R.layout.show_layout, null);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // App overlay windows must use TYPE_APPLICATION_OVERLAY on 8.0 and later, where TYPE_PHONE
        // is not accepted for app windows; older versions use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // On 9.0 and later the window may extend into the display cutout along the short edges, so
        // the video can cover the whole screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        // These flags let the overlay appear above the lock screen and extend past the screen
        // limits, while touches outside its bounds go to the windows beneath.
        params.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.gravity = Gravity.CENTER;
        params.x = 0;
        params.y = 0;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        // addView throws if the app lacks the draw-over-other-apps permission, and the child views
        // are looked up only after the view is attached.
        windowManager.addView(view, params);
        VideoView videoPlayer = view.findViewById(R.id.video_player);
        videoPlayer.setVideoPath(videoUrl);
        // Playback starts only once the media is prepared, and looping keeps the video repeating
        // until the overlay is removed.
        videoPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
            }
        });
        iv_off = view.findViewById(R.id.iv_off);
        iv_answer = view.findViewById(R.id.iv_answer);
        iv_close = view.findViewById(R.id.iv_close);
        tv_name = view.findViewById(R.id.tv_name);
        // The contact lookup runs synchronously on the calling thread before any button listener
        // is set.
        tv_name.setText(getContactNameFromPhoneNum(phoneNum));
        TextView tv_number=view.findViewById(R.id.tv_number);
        tv_number.setText(phoneNum);
        iv_off.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.P)
            @Override
            public void onClick(View view) {
                // On 9.0 and later the public TelecomManager.endCall is used. Earlier versions go
                // through the reflective Telephony helper, and its boolean result is ignored here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    TelecomManager tm = (TelecomManager) UIUtils.getContext().getSystemService(Context.TELECOM_SERVICE);
                    tm.endCall();
                } else {
                    Telephony.endCall(UIUtils.getContext());
                }
                disMissPopuWindow();
            }
        });
        iv_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                answerRingingCall();
                disMissPopuWindow();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disMissPopuWindow();
            }
        });
    }

    //通过电话号码获取联系人姓名
    public String getContactNameFromPhoneNum(String num) {
        // This placeholder name is returned for a null or blank number, or when no contact row
        // matches.
        String contactName = "未知";
        if (num != null) {
            num = num.trim();
        }
        if (TextUtils.isEmpty(num)) {
            return contactName;
        }
        // All phone rows are read with no selection, and matching is done in Java row by row.
        Cursor cursor = UIUtils.getContext().getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null, null, null, null);

        try {
            while (cursor.moveToNext()) {
                String number = cursor.getString(cursor.getColumnIndex(
                        ContactsContract.CommonDataKinds.Phone.NUMBER));
                number = remove(number, ' ');
                // Spaces are stripped from the stored number only, then each number is checked as
                // a substring of the other. For example, a stored "138 0013 8000" becomes
                // "13800138000", which matches an incoming "+8613800138000". The first matching
                // row wins.
                if (number.contains(num) || num.contains(number)) {
                    contactName = cursor.getString(cursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    break;
                }
            }
        } finally {
            // The cursor is closed in finally, so it is released both after a break and when a
            // read throws.
            cursor.close();
        }
        return contactName;
    }

    /**
     * Repeat calls do nothing, because view is set to null after removal; windowManager is kept
     * for the next onCreate.
     */
    public void disMissPopuWindow() {
        if (view != null && windowManager != null) {
            windowManager.removeView(view);
            view = null;
        }
    }

    /**
     * 删除给定的字符
     *
     * @param str      需要处理的字符串
     * @param ch       需要删除的字符
     * @return
     */
    public String remove(String str, char ch) {
        // Copies every character except ch, so remove("1 2 3", ' ') returns "123".
        char[] chars = str.toCharArray();
        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < chars.length; i++) {
            if (chars[i] != ch) {
                buffer.append(chars[i]);
            }
        }
        return buffer.toString();
    }

    /**
     * 接听电话
     */
    @TargetApi(Build.VERSION_CODES.O)
    public void answerRingingCall() {
        // Without the runtime ANSWER_PHONE_CALLS permission the method returns without answering
        // and without any error.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0以上
             TelecomManager tm = (TelecomManager) UIUtils.getContext().getSystemService(Context.TELECOM_SERVICE);
            if (ActivityCompat.checkSelfPermission(UIUtils.getContext(), Manifest.permission.ANSWER_PHONE_CALLS) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            tm.acceptRingingCall();
        } else {
            try {
                // Below 8.0 the telephony binder is obtained through the hidden
                // ServiceManager.getService. Any exception on this path, including a failed
                // reflection, falls through to simulated headset key presses.
                Class<?> cls = Class.forName("android.os.ServiceManager");
                // 通过反射取得ServiceManager的getService方法
                Method method = cls.getMethod("getService", String.class);
                // 调用getService取得电话服务的iBinder
                IBinder iBinder = (IBinder) method.invoke(null, Context.TELEPHONY_SERVICE);
                // 将IBinder转换为ITelephony接口
                ITelephony iTelephony = ITelephony.Stub.asInterface(iBinder);
                iTelephony.answerRingingCall();
            } catch (Exception e) {
                e.printStackTrace();
                answerRingingCall_4_1(UIUtils.getContext());
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)//4.0版本的
    private void answerRingingCall_4_1(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // True only on HTC devices with no wired headset on; only then is a headset-plugged broadcast
        // sent before the key press and an unplugged one in the finally block.
        boolean headSetPlugged = "HTC".equalsIgnoreCase(Build.MANUFACTURER) && !audioManager
                .isWiredHeadsetOn();
        if (headSetPlugged) {
            broadcastHeadsetConnected(true);
        }
        try {
            // Simulates a headset-hook key press through the shell "input" command. Only if
            // starting that process throws IOException does it send MEDIA_BUTTON down and up
            // broadcasts instead, limited to receivers holding CALL_PRIVILEGED.
            Runtime.getRuntime().exec("input keyevent " +
                    Integer.toString(KeyEvent.KEYCODE_HEADSETHOOK));
        } catch (IOException e) {
            Intent buttonDown = new Intent(Intent.ACTION_MEDIA_BUTTON);
            buttonDown.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));

            UIUtils.getContext().sendOrderedBroadcast(buttonDown, "android.permission.CALL_PRIVILEGED");

            Intent buttonUp = new Intent(Intent.ACTION_MEDIA_BUTTON);
            buttonUp.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
            UIUtils.getContext().sendOrderedBroadcast(buttonUp, "android.permission.CALL_PRIVILEGED");
        } finally {
            // The unplugged broadcast in finally pairs with the plugged one sent before the key
            // press, whether or not the key press succeeded.
            if (headSetPlugged) {
                broadcastHeadsetConnected(false);
            }
        }
    }


    /**
     * Sends an ordered headset-plug broadcast with state 1 for connected or 0 for disconnected.
     * The registered-only flag limits delivery to dynamically registered receivers, and a failure
     * to send is only logged.
     */
    private void broadcastHeadsetConnected(boolean connected) {
        Intent intent = new Intent(Intent.ACTION_HEADSET_PLUG);
        intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
        intent.putExtra("state", connected ? 1 : 0);
        intent.putExtra("name", "mysms");
        try {
            UIUtils.getContext().sendOrderedBroadcast(intent, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
