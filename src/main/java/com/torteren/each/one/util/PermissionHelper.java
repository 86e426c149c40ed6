package com.torteren.each.one.util;

import android.Manifest;
import android.app.Activity;

import e.b.a.c_2;
import e.b.a.i_2;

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
        i_2 request = i_2.l(activity);
        for (String permission : permissions) {
            request.g(permission);
        }
        request.h(new c_2() {
            @Override
            public void a(List<String> granted, boolean all) {
                if (all) {
                    callback.onGranted();
                }
            }

            @Override
            public void b(List<String> denied, boolean never) {
                if (denied.contains(Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                    i_2.k(activity, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                } else if (never) {
                    i_2.k(activity, denied.get(0));
                }
            }
        });
    }
}
