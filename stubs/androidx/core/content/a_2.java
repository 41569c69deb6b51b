// Stand-in for AndroidX ContextCompat under the shortened name the code calls: the permission check.
package androidx.core.content;

import android.content.Context;
import android.os.Process;

public class a_2 {
    public static int b(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
