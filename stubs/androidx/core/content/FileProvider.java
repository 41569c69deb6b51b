// Stand-in for AndroidX FileProvider: a content URI under the given authority for the file.
package androidx.core.content;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileProvider {
    public static Uri getUriForFile(Context context, String authority, File file) {
        // Uses the raw file path; the real FileProvider maps configured roots instead.
        return new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(authority)
                .encodedPath(Uri.fromFile(file).getEncodedPath()).build();
    }
}
