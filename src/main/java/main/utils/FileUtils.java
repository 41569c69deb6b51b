/*
 * Makes the path for a camera photo. It picks a pictures directory, creates that directory if
 * missing, and names the file after the current time in milliseconds, as IMG_<millis>.jpg. Only
 * the directory is created, not the file.
 */
package main.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Files for the camera to write a photo into.
 */
public class FileUtils {

    /** In the app's own pictures folder; shared through the FileProvider from API 24. */
    public static File createCaptureFile(Context context) {
        return newImageFile(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
    }

    /** In the shared pictures folder, for a file URI below API 24. */
    public static File createLegacyCaptureFile(Context context) {
        return newImageFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
    }

    private static File newImageFile(File dir) {
        // The result is ignored, because mkdirs also returns false when the directory already
        // exists.
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }
}
