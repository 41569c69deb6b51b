// Stand-in for AndroidX MultiDex: the JVM loads every class already, so there is nothing to install.
package androidx.multidex;

import android.content.Context;

public class MultiDex {
    public static void install(Context context) {
    }
}
