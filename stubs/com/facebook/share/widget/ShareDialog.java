// Stand-in for the Facebook SDK's ShareDialog: no Facebook here; it logs what it was asked to show.
package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    public static void show(Activity activity, ShareLinkContent content) {
        Log.i("ShareDialog", "share " + content.getContentUrl());
    }
}
