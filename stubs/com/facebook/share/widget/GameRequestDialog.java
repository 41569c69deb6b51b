// Stand-in for the Facebook SDK's GameRequestDialog: no Facebook here; it logs what it was asked
// to show.
package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

import com.facebook.share.model.GameRequestContent;

public class GameRequestDialog {
    public static void show(Activity activity, GameRequestContent content) {
        Log.i("GameRequestDialog", "invite " + content.getMessage());
    }
}
