// Stand-in for the live SDK's permission helper (no registry serves the SDK). It asks Android:
// hasPermission checks the granted state; start() asks for the missing permissions through a
// fragment without a view added to the activity and tells the callback whether all were granted,
// or which were granted, denied, and denied for good.
package com.plv.foundationsdk.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * start() sends Android only the permissions not yet granted, through one tagged fragment that is
 * reused if the activity already holds it. That fragment keeps just the latest callback, so a
 * second start() before an answer replaces the first callback, and it clears the callback on the
 * first result it gets. Below API 23 the missing permissions are reported as denied, none of them
 * for good, without asking.
 */
public class PLVFastPermission {

    private static final String FRAGMENT_TAG = "PLVFastPermission";
    private static final int REQUEST_CODE = 0x504c;
    private static PLVFastPermission instance;

    public static synchronized PLVFastPermission getInstance() {
        if (instance == null) {
            instance = new PLVFastPermission();
        }
        return instance;
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermission(Context context, List<String> permissions) {
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public void start(Activity activity, List<String> permissions, PLVOnPermissionCallback callback) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!hasPermission(activity, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty() || Build.VERSION.SDK_INT < 23) {
            if (missing.isEmpty()) {
                callback.onAllGranted();
            } else {
                callback.onPartialGranted(new ArrayList<>(permissions), missing, new ArrayList<String>());
            }
            return;
        }
        FragmentManager manager = activity.getFragmentManager();
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commit();
            manager.executePendingTransactions();
        }
        fragment.callback = callback;
        fragment.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    public static class RequestFragment extends Fragment {

        PLVOnPermissionCallback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            PLVOnPermissionCallback listener = callback;
            callback = null;
            if (requestCode != REQUEST_CODE || listener == null || getActivity() == null) {
                return;
            }
            ArrayList<String> granted = new ArrayList<>();
            ArrayList<String> denied = new ArrayList<>();
            ArrayList<String> deniedForGood = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults.length > i && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permissions[i]);
                } else {
                    denied.add(permissions[i]);
                    if (!shouldShowRequestPermissionRationale(permissions[i])) {
                        deniedForGood.add(permissions[i]);
                    }
                }
            }
            if (denied.isEmpty() && permissions.length > 0) {
                listener.onAllGranted();
            } else {
                listener.onPartialGranted(granted, denied, deniedForGood);
            }
        }
    }
}
