/*
 * Answers a web page's file input with either a camera photo or a gallery image. The caller stores
 * the pending web callback in filePathCallback (one Uri) or filePathCallbacks (a Uri array) and
 * then calls showChooser. That path either requests the camera permission (code 3), starts the
 * camera (code 1) or opens the picker (code 2). The hosting activity must forward onActivityResult
 * and onRequestPermissionsResult here, where the pending callback gets a value or null and its
 * field is cleared so it is not answered twice.
 */
package main.utils;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

public class ImageChooser {
    /**
     * The holder class is initialised only on the first getInstance call, and the JVM's class
     * initialisation makes that creation thread-safe.
     */
    private static class InstanceHolder {
        final static ImageChooser instance = new ImageChooser();
    }

    public static ImageChooser getInstance() {
        return InstanceHolder.instance;
    }

    public ValueCallback<Uri> filePathCallback;
    public ValueCallback<Uri[]> filePathCallbacks;

    /**
     * Set by openCamera before the camera starts, and read under request code 1, because the
     * camera writes its photo to EXTRA_OUTPUT rather than returning it in data.
     */
    public Uri cameraImageUri;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // On RESULT_OK, the prepared cameraImageUri is delivered. Otherwise the array callback
            // gets whatever parseResult makes of the result, and the single callback gets null.
            case 1://拍照返回
                if (resultCode == Activity.RESULT_OK) {
                    if (filePathCallbacks != null) {
                        filePathCallbacks.onReceiveValue(new Uri[]{cameraImageUri});
                        filePathCallbacks = null;
                        return;
                    } else if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(cameraImageUri);
                    } else {
                        return;
                    }
                } else {
                    if (filePathCallbacks != null) {
                        filePathCallbacks.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                        filePathCallbacks = null;
                        return;
                    } else if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(null);
                    } else {
                        return;
                    }
                }
                // Only the single-callback branches reach this line; the array branches clear
                // their own field and return earlier.
                filePathCallback = null;
                break;
            // The array callback decodes the picker result through parseResult. The single
            // callback gets data.getData() only when the result is OK and data is present;
            // otherwise it gets null.
            case 2://图库返回
                if (filePathCallbacks != null) {
                    filePathCallbacks.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                    filePathCallbacks = null;
                    break;
                } else if (filePathCallback != null) {
                    Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                    filePathCallback.onReceiveValue(result);
                    filePathCallback = null;
                } else {
                    return;
                }
        }

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Activity activity) {
        switch (requestCode) {
            case 3:
                // Code 3 comes from showChooser, which asks for one permission, so only
                // grantResults[0] is checked. A refusal answers the pending callback with null so
                // the page is not left waiting.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera(activity);
                } else {
                    if (filePathCallbacks != null) {
                        filePathCallbacks.onReceiveValue(null);
                        filePathCallbacks = null;
                    } else if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(null);
                        filePathCallback = null;
                    }
                }

                break;
        }
    }

    public void showChooser(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setOnCancelListener(new CancelListener());
        builder.setTitle("Select");
        builder.setItems(new CharSequence[]{"Photograph", "Select From Photos"}, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Item 0 is "Photograph" and item 1 is the gallery. When the camera permission is
                // missing, the flow continues in onRequestPermissionsResult instead of opening the
                // camera here.
                if (which == 0) {
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        //申请CAMERA权限
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 3);
                    } else {
                        openCamera(activity);
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    activity.startActivityForResult(intent, 2);
                }
            }
        });
        builder.show();
    }

    /**
     * Dismissing the dialog answers both callback fields with null and clears them, so the page's
     * file input can be used again.
     */
    private class CancelListener
            implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialogInterface) {
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }

            if (filePathCallbacks != null) {
                filePathCallbacks.onReceiveValue(null);
                filePathCallbacks = null;
            }
        }
    }

    public void openCamera(Activity activity) {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From API 24, a content URI is built through FileProvider with the authority packageName
        // + ".fileprovider". Earlier versions use a plain file URI to a legacy capture file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Log.e("===", "GO_URI=" + FileProvider.getUriForFile(activity.getApplicationContext(), activity.getPackageName() + ".fileprovider", FileUtils.createCaptureFile(activity.getApplicationContext())).toString());
            Log.e("===", "GO_URI=" + Uri.fromFile(FileUtils.createCaptureFile(activity.getApplicationContext())).toString());
            cameraImageUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", FileUtils.createCaptureFile(activity.getApplicationContext()));
        } else {
            cameraImageUri = Uri.fromFile(FileUtils.createLegacyCaptureFile(activity.getApplicationContext()));
        }
        Log.e("fileUrl", cameraImageUri.toString());
        // The read grant lets the camera app use the content URI. The result arrives under request
        // code 1.
        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        activity.startActivityForResult(cameraIntent, 1);
    }
}
