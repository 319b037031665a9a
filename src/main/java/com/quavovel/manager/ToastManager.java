/*
 * Shows short toasts through the application context from UIUtils. The showToastOnce overloads
 * reuse one cached Toast and update its text, so rapid calls replace the message on screen. The
 * showToast overloads create a new Toast on every call.
 */
package com.quavovel.manager;

import android.widget.Toast;

import com.quavovel.util.UIUtils;

public class ToastManager {
    private static ToastManager instance;
    /**
     * Created by the first showToastOnce call and shared by both of its overloads. Later calls
     * only change its text and duration before showing it again.
     */
    private Toast toast;

    private ToastManager() {

    }

    public static ToastManager getInstance() {
        if (instance == null) {
            synchronized (ToastManager.class) {
                if (instance == null) {
                    instance = new ToastManager();
                }
            }
        }
        return instance;
    }


    public void showToastOnce(String msg) {
        if (toast == null) {
            toast = Toast.makeText(UIUtils.getContext(), msg, Toast.LENGTH_SHORT);
            toast.show();
        } else {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    public void showToastOnce(int msgResId) {
        if (toast == null) {
            toast = Toast.makeText(UIUtils.getContext(), msgResId, Toast.LENGTH_SHORT);
            toast.show();
        } else {
            toast.setText(msgResId);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        }
    }


    public void showToast(String msg) {
        Toast.makeText(UIUtils.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int msgResId) {
        Toast.makeText(UIUtils.getContext(), msgResId, Toast.LENGTH_SHORT).show();
    }


}
