/*
 * Default, do-nothing behaviour for the SDK bridges; subclasses override only the lifecycle calls
 * they need.
 */
package org.cocos2dx.javascript.service;

import android.content.Context;
import android.content.Intent;

/**
 * Base of the SDK bridges: keeps the context handed to init() and receives the activity's
 * lifecycle, which it ignores.
 */
public class SDKClass {
    private Context mainActive;

    public void init(Context context) {
        this.mainActive = context;
    }

    /**
     * Returns null until init has run.
     */
    public Context getContext() {
        return mainActive;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onRestart() {
    }
}
