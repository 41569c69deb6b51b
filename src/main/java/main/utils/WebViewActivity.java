/*
 * Shows a web page in a WebView and lets the page pick files. onShowFileChooser hands the page's
 * callback to the shared ImageChooser and has it show its chooser. This activity then forwards its
 * activity results and permission results to ImageChooser, so that ImageChooser can answer the
 * callback.
 */
package main.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * In-app web page for the "url" extra, under the action bar whose up button closes it. The page's
 * file inputs go to ImageChooser.
 */
public class WebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // This replaces any callback left from an earlier chooser.
                ImageChooser.getInstance().filePathCallbacks = callback;
                ImageChooser.getInstance().showChooser(WebViewActivity.this);
                // Returning true tells WebView that the callback will be answered, and WebView
                // opens no other chooser until it is.
                return true;
            }
        });
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Finishing returns to the activity that opened the page.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base class handles the result first, then ImageChooser receives it.
        ImageChooser.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ImageChooser.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
