package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for XXPermissions' request builder (not served by Maven Central): checks the asked
 * permissions, asks the system for missing runtime ones and reports granted and denied ones.
 * MANAGE_EXTERNAL_STORAGE has no dialog: it is granted only from its settings page
 * (startPermissionActivity()).
 */
public final class XXPermissions {

    private static final int REQUEST_CODE = 1025;

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String permission) {
        if (!permissions.contains(permission)) {
            permissions.add(permission);
        }
        return this;
    }

    /**
     * All granted: onGranted(all, true). Otherwise missing runtime permissions are requested from
     * the system, onGranted(granted, false) reports any granted part and onDenied(denied, false) the
     * rest.
     */
    public void request(OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (isGranted(activity, permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            callback.onGranted(granted, true);
            return;
        }
        List<String> runtime = new ArrayList<>(denied);
        // MANAGE_EXTERNAL_STORAGE only ends up in the denied list here, whereas XXPermissions
        // opens its settings page by itself and reports once the user comes back.
        runtime.remove(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        if (!runtime.isEmpty()) {
            ActivityCompat.requestPermissions(activity, runtime.toArray(new String[0]), REQUEST_CODE);
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, false);
        }
        // This and onGranted above run right after the system dialog is shown, before the user
        // answers, and never is always false here; XXPermissions waits for the answer and sets
        // never for permanently denied permissions.
        callback.onDenied(denied, false);
    }

    /** Whether the permission is granted. */
    public static boolean isGranted(Context context, String permission) {
        if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // The no-argument form reads the user's external directories; this one asks for the same
                // primary volume directly.
                return Environment.isExternalStorageManager(Environment.getExternalStorageDirectory());
            }
            return isGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                    && isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Opens the page where the user grants the permission. */
    public static void startPermissionActivity(Activity activity, String permission) {
        Uri packageUri = Uri.parse("package:" + activity.getPackageName());
        if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                activity.startActivity(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, packageUri));
                return;
            } catch (ActivityNotFoundException e) {
                // Falls through to the app details page.
            }
        }
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri));
    }
}
