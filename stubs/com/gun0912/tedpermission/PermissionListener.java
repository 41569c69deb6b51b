// Stand-in for TedPermission's listener: onPermissionGranted() when every permission is granted.
package com.gun0912.tedpermission;

public interface PermissionListener {
    /**
     * No denial callback here; TedPermission's listener also has onPermissionDenied.
     */
    void onPermissionGranted();
}
