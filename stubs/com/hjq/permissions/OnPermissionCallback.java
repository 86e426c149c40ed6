package com.hjq.permissions;

import java.util.List;

/**
 * Stand-in for XXPermissions' result callback (not served by Maven Central).
 */
public interface OnPermissionCallback {

    /** Some or all permissions are granted; all is true when every asked one is. */
    void onGranted(List<String> permissions, boolean all);

    /** These permissions are denied; never is true when the system will not ask again. */
    void onDenied(List<String> permissions, boolean never);
}
