package com.blankj.utilcode.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for blankj utilcode (only an AndroidX build is served): asks for permissions, given as
 * permission groups or single permissions, through the activity on top, and reports the outcome to
 * the callback.
 */
public final class PermissionUtils {
    private final List<String> permissions;
    private OnRationaleListener rationale;
    private SimpleCallback simpleCallback;
    private FullCallback fullCallback;

    /**
     * Unlike utilcode, which keeps only the permissions the app's manifest declares, this stub
     * keeps every permission it is given or expands a group to.
     */
    private PermissionUtils(String... permissions) {
        Set<String> all = new LinkedHashSet<>();
        for (String p : permissions) {
            all.addAll(expand(p));
        }
        this.permissions = new ArrayList<>(all);
    }

    public static PermissionUtils permission(String... permissions) {
        return new PermissionUtils(permissions);
    }

    public static boolean isGranted(String... permissions) {
        for (String p : permissions) {
            for (String one : expand(p)) {
                if (ContextCompat.checkSelfPermission(Utils.getApp(), one) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public PermissionUtils rationale(OnRationaleListener listener) {
        rationale = listener;
        return this;
    }

    public PermissionUtils callback(SimpleCallback callback) {
        simpleCallback = callback;
        return this;
    }

    public PermissionUtils callback(FullCallback callback) {
        fullCallback = callback;
        return this;
    }

    public void request() {
        final List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(Utils.getApp(), p) != PackageManager.PERMISSION_GRANTED) {
                denied.add(p);
            }
        }
        if (denied.isEmpty()) {
            report(permissions, new ArrayList<String>(), new ArrayList<String>());
            return;
        }
        final Activity top = Utils.getTopActivity();
        // When the top activity is not a FragmentActivity, this stub reports every missing
        // permission as denied without asking. Utilcode asks in that case too, through an activity
        // of its own that it starts for the request.
        if (!(top instanceof FragmentActivity)) {
            report(new ArrayList<String>(), new ArrayList<String>(), denied);
            return;
        }
        boolean explain = false;
        for (String p : denied) {
            explain |= ActivityCompat.shouldShowRequestPermissionRationale(top, p);
        }
        if (explain && rationale != null) {
            rationale.rationale(new OnRationaleListener.ShouldRequest() {
                @Override
                public void again(boolean again) {
                    if (again) {
                        ask((FragmentActivity) top, denied);
                    } else {
                        report(new ArrayList<String>(), new ArrayList<String>(), denied);
                    }
                }
            });
        } else {
            ask((FragmentActivity) top, denied);
        }
    }

    private void ask(FragmentActivity activity, List<String> denied) {
        RequestFragment fragment = new RequestFragment();
        fragment.owner = this;
        fragment.asked = denied.toArray(new String[0]);
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "PermissionUtils").commitAllowingStateLoss();
    }

    private void report(List<String> granted, List<String> deniedForever, List<String> denied) {
        if (denied.isEmpty() && deniedForever.isEmpty()) {
            if (simpleCallback != null) simpleCallback.onGranted();
            if (fullCallback != null) fullCallback.onGranted(granted);
        } else {
            if (simpleCallback != null) simpleCallback.onDenied();
            if (fullCallback != null) fullCallback.onDenied(deniedForever, denied);
        }
    }

    private static List<String> expand(String permission) {
        switch (permission) {
            case Manifest.permission_group.CAMERA:
                return Arrays.asList(Manifest.permission.CAMERA);
            case Manifest.permission_group.STORAGE:
                return Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // The phone group gives only CALL_PHONE in this stub. Utilcode's phone group also
            // holds other phone permissions, such as READ_PHONE_STATE.
            case Manifest.permission_group.PHONE:
                return Arrays.asList(Manifest.permission.CALL_PHONE);
            case Manifest.permission_group.LOCATION:
                return Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            default:
                return Arrays.asList(permission);
        }
    }

    /** Asks the system and hands the answer back; removed once answered. */
    public static class RequestFragment extends Fragment {
        PermissionUtils owner;
        String[] asked;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (owner == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(asked, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] perms, @NonNull int[] results) {
            List<String> granted = new ArrayList<>(owner.permissions);
            List<String> denied = new ArrayList<>();
            List<String> deniedForever = new ArrayList<>();
            for (int i = 0; i < perms.length; i++) {
                if (results[i] != PackageManager.PERMISSION_GRANTED) {
                    granted.remove(perms[i]);
                    if (shouldShowRequestPermissionRationale(perms[i])) {
                        denied.add(perms[i]);
                    } else {
                        deniedForever.add(perms[i]);
                    }
                }
            }
            owner.report(granted, deniedForever, denied);
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    public interface OnRationaleListener {
        void rationale(ShouldRequest shouldRequest);

        interface ShouldRequest {
            void again(boolean again);
        }
    }

    public interface SimpleCallback {
        void onGranted();

        void onDenied();
    }

    public interface FullCallback {
        void onGranted(List<String> permissionsGranted);

        void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied);
    }
}
