/*
 * Runtime permission helper. requestPermissionsResult drops the permissions already held or
 * unknown to the platform. It answers at once when nothing remains or when the device is below
 * Android 6; otherwise it hands the missing list to a PermissionFragment that it adds without a
 * view. The fragment asks in onStart, receives onRequestPermissionsResult under its own request
 * code, tells the listener and removes itself. checkPermissions runs the same filter without
 * asking.
 */
package com.quavovel.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限请求. The request goes through a small headless fragment added to the activity, which
 * receives the result itself, so the activity need not forward onRequestPermissionsResult.
 * Permissions the platform does not know (e.g. ANSWER_PHONE_CALLS below Android 8) count as held.
 */
public class MPermissionUtils {
    private static final String FRAGMENT_TAG = "MPermissionUtils";
    private static final int REQUEST_CODE = 0x6d70;

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    /**
     * Calls onPermissionGranted at once when every permission is held already; otherwise asks for
     * the missing ones and calls back with the user's answer: granted only if all were granted.
     */
    public static void requestPermissionsResult(Activity activity, OnPermissionListener listener, String... permissions) {
        // A missing or finishing activity cannot host the fragment, so this is reported as a
        // denial.
        if (activity == null || activity.isFinishing()) {
            if (listener != null) {
                listener.onPermissionDenied();
            }
            return;
        }
        List<String> missing = getDeniedPermissions(activity, permissions);
        if (missing.isEmpty()) {
            if (listener != null) {
                listener.onPermissionGranted();
            }
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // 6.0 以下安装时授予, 此时未授予即为拒绝
            if (listener != null) {
                listener.onPermissionDenied();
            }
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.setRequest(missing.toArray(new String[0]), listener);
        // commitAllowingStateLoss lets the add go through even after the activity saved its state.
        // The fragment then starts along with the activity and makes its request in onStart.
        activity.getFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    public static boolean checkPermissions(Context context, String... permissions) {
        return getDeniedPermissions(context, permissions).isEmpty();
    }

    private static List<String> getDeniedPermissions(Context context, String... permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            // Skipped names never reach the denied list, so checkPermissions reports true for a
            // permission this platform does not define.
            if (!isKnownPermission(context, permission)) {
                continue;
            }
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    private static boolean isKnownPermission(Context context, String permission) {
        try {
            context.getPackageManager().getPermissionInfo(permission, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * An empty result array, which the platform delivers when the request is interrupted, counts
     * as denied.
     */
    static boolean isAllGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks once when first started, reports, and removes itself. Recreated by the system without
     * its request (after the process died), it only removes itself.
     */
    public static class PermissionFragment extends Fragment {
        private String[] permissions;
        private OnPermissionListener listener;
        /**
         * Set before the request, so a later onStart, such as when the activity returns to the
         * foreground, does not ask again.
         */
        private boolean requested;

        public PermissionFragment() {
        }

        void setRequest(String[] permissions, OnPermissionListener listener) {
            this.permissions = permissions;
            this.listener = listener;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The values from setRequest are not saved in the state bundle, so a fragment the
            // system recreated has no permissions and no listener, and it has nothing to do.
            if (permissions == null) {
                remove();
            }
        }

        @Override
        public void onStart() {
            super.onStart();
            // The version check repeats the caller's guard because the framework Fragment's
            // requestPermissions exists only from Android 6.
            if (permissions != null && !requested && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requested = true;
                requestPermissions(permissions, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            if (listener != null) {
                if (isAllGranted(grantResults)) {
                    listener.onPermissionGranted();
                } else {
                    listener.onPermissionDenied();
                }
            }
            // Cleared so the listener is called at most once, and the removed fragment no longer
            // refers to it.
            listener = null;
            remove();
        }

        private void remove() {
            // getFragmentManager is null once the fragment is detached, and then there is nothing
            // to remove it from.
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
