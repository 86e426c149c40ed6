/*
 * Collects every given permission into one XXPermissions request and maps its two callbacks onto
 * the caller's single onGranted.
 */
package com.torteren.each.one.util;

import android.Manifest;
import android.app.Activity;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

/**
 * Asks for permissions through XXPermissions and reports a full grant. A denied
 * MANAGE_EXTERNAL_STORAGE (or a permission the system will not ask for again) opens its grant page.
 */
public class PermissionHelper {

    public interface PermissionCallback {
        void onGranted();
    }

    /**
     * Calls onGranted at once when all permissions are held; otherwise requests them and calls
     * onGranted only when every one is granted.
     */
    public static void requestPermission(Activity activity, PermissionCallback callback, String... permissions) {
        XXPermissions request = XXPermissions.with(activity);
        for (String permission : permissions) {
            request.permission(permission);
        }
        request.request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> granted, boolean all) {
                // A partial grant arrives with all false, and in that case the caller's callback
                // is not called at all.
                if (all) {
                    callback.onGranted();
                }
            }

            @Override
            public void onDenied(List<String> denied, boolean never) {
                // This check comes before never, so a denied MANAGE_EXTERNAL_STORAGE always opens
                // its own page, even when the system could still ask again.
                if (denied.contains(Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                    XXPermissions.startPermissionActivity(activity, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                } else if (never) {
                    // Only the first denied permission's page is opened; when never is false and
                    // the storage permission is not among the denied ones, nothing happens.
                    XXPermissions.startPermissionActivity(activity, denied.get(0));
                }
            }
        });
    }
}
