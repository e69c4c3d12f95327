/*
 * Stand-in for the SoulPermission library's SoulPermission. init follows the application's
 * activities to know the current one. checkAndRequestPermission answers at once when the
 * permission is held; otherwise a headless fragment added to the current activity asks the system
 * and passes the user's answer to the listener.
 */
package com.qw.soul.permission;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.callbcak.CheckRequestPermissionListener;

public class SoulPermission {
    private static SoulPermission instance;
    private Activity currentActivity;

    public static SoulPermission getInstance() {
        if (instance == null) {
            instance = new SoulPermission();
        }
        return instance;
    }

    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                getInstance().currentActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                getInstance().currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (getInstance().currentActivity == activity) {
                    getInstance().currentActivity = null;
                }
            }
        });
    }

    public void checkAndRequestPermission(String permission, CheckRequestPermissionListener listener) {
        if (ContextCompat.checkSelfPermission(currentActivity, permission) == PackageManager.PERMISSION_GRANTED) {
            listener.onPermissionOk(new Permission(permission, PackageManager.PERMISSION_GRANTED));
            return;
        }
        // This stub only works when the current activity is a FragmentActivity, because of the
        // cast below; the library can also ask through a plain Activity.
        RequestFragment fragment = new RequestFragment();
        fragment.permission = permission;
        fragment.listener = listener;
        ((FragmentActivity) currentActivity).getSupportFragmentManager().beginTransaction()
                .add(fragment, "soul_permission_request").commitNow();
        fragment.requestPermissions(new String[]{permission}, 1);
    }

    /**
     * Asks the system for one permission through its activity and hands the answer to the
     * listener, then removes itself.
     */
    public static class RequestFragment extends Fragment {
        String permission;
        CheckRequestPermissionListener listener;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                listener.onPermissionOk(new Permission(permission, grantResults[0]));
            } else {
                listener.onPermissionDenied(new Permission(permission, PackageManager.PERMISSION_DENIED));
            }
        }
    }
}
