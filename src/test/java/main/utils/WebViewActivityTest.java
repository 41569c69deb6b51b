/*
 * Drives WebViewActivity under Robolectric the way the game does. openPage sends the open call
 * through AppTestSupport, builds the activity from the intent that call starts, and keeps its
 * WebView. The tests then play the file chooser the page would open, through the chrome client's
 * onShowFileChooser, and read what reached the page from picked.
 */
package main.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import main.AppTestSupport;
import main.InterfaceCall;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class WebViewActivityTest extends AppTestSupport {
    /**
     * Every array the chooser hands back to the page, null included, in order of arrival; tests
     * read the first and count them.
     */
    private final List<Uri[]> picked = new ArrayList<>();
    private WebViewActivity page;
    private WebView webView;

    @Before
    public void openPage() {
        start();
        call(InterfaceCall.CMD_WEBVIEW_OPEN, 44, "{\"url\":\"https://example.org/\",\"isShowBar\":true}");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // Takes the WebView to be the first child of the content view, so the activity must put it
        // there.
        webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }

    private AlertDialog chooseFile() {
        // Passes picked::add as the page's callback and no chooser params; the dialog returned is
        // the menu the client showed.
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, picked::add, null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void pageOpensTheUrlUnderTheBar() {
        assertEquals("https://example.org/", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(page.getActionBar().isShowing());

        // A second open, with another id and the bar off, must start no new activity.
        call(InterfaceCall.CMD_WEBVIEW_OPEN, 45, "{\"url\":\"https://example.org/\",\"isShowBar\":false}");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void photographGoesToThePage() {
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(chooseFile()).clickOnItem(0);

        ShadowActivity.IntentForResult capture = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.rummy.op34.fileprovider", output.getAuthority());

        // No result data comes back, so the URI the page receives can only come from the capture's
        // output extra.
        shadowOf(page).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEquals(output, picked.get(0)[0]);
    }

    @Test
    public void cancelledPhotographAnswersTheSingleCallbackWithNull() {
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(chooseFile()).clickOnItem(0);
        ShadowActivity.IntentForResult capture = shadowOf(page).getNextStartedActivityForResult();
        List<Uri> single = new ArrayList<>();
        // Switches the ImageChooser singleton to its single-URI callback, so the cancel is checked
        // on that path.
        ImageChooser.getInstance().filePathCallbacks = null;
        ImageChooser.getInstance().filePathCallback = single::add;

        shadowOf(page).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);

        assertEquals(1, single.size());
        assertNull(single.get(0));
    }

    @Test
    public void deniedCameraOrCancelAnswersThePageWithNull() {
        shadowOf(chooseFile()).clickOnItem(0);
        // Without the camera grant, item 0 asks for the permission under request code 3, and the
        // denial is fed back under that same code.
        assertEquals(3, shadowOf(page).getLastRequestedPermission().requestCode);
        page.onRequestPermissionsResult(3, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});

        chooseFile().cancel();
        idle();
        // One null comes from the denial and one from the cancelled dialog.
        assertEquals(2, picked.size());
        assertNull(picked.get(0));
        assertNull(picked.get(1));
    }
}
