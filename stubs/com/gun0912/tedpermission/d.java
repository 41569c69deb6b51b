// Stand-in for TedPermission's builder under the shortened names the code calls: when every
// permission is granted the listener hears a(); otherwise they are requested and the hint shown.
package com.gun0912.tedpermission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

public class d {
    private final Context context;
    private a_2 listener;
    private String message;
    private String[] permissions;

    public d(Context context) {
        this.context = context;
    }

    public d a(a_2 listener) {
        this.listener = listener;
        return this;
    }

    public d a(String message) {
        this.message = message;
        return this;
    }

    public d a(String[] permissions) {
        this.permissions = permissions;
        return this;
    }

    public void a() {
        for (String permission : permissions) {
            if (androidx.core.content.a_2.b(context, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) context, permissions, 0);
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                return;
            }
        }
        listener.a();
    }
}
