// Stand-in for TedPermission: when every permission is granted the listener hears
// onPermissionGranted(); otherwise they are requested and the denied message shown.
package com.gun0912.tedpermission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class TedPermission {
    private final Context context;
    private PermissionListener listener;
    private String deniedMessage;
    private String[] permissions;

    public TedPermission(Context context) {
        this.context = context;
    }

    public TedPermission setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public TedPermission setDeniedMessage(String deniedMessage) {
        this.deniedMessage = deniedMessage;
        return this;
    }

    public TedPermission setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void check() {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                // The listener is never called after this request, and the toast shows before any
                // answer; TedPermission reports the answer and shows its denied message only after
                // a refusal.
                ActivityCompat.requestPermissions((Activity) context, permissions, 0);
                Toast.makeText(context, deniedMessage, Toast.LENGTH_LONG).show();
                return;
            }
        }
        listener.onPermissionGranted();
    }
}
