/*
 * The game's main activity. After the engine's own setup it records the launch extras and creates
 * one InterfaceCall. It then forwards start, resume, restart and activity results to that
 * InterfaceCall, each after the superclass call.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import main.InterfaceCall;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
    /**
     * Extras of the intent that launched the app, such as a push's payload; null when it had none.
     */
    public static Bundle intentParam;

    private InterfaceCall interfaceCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is overwritten on each creation; AppStartTest shows the game reading these extras
        // and then clearing them.
        intentParam = getIntent().getExtras();
        interfaceCall = new InterfaceCall();
        // init receives the activity, so it runs only after super.onCreate has set up the engine.
        interfaceCall.init(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        interfaceCall.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        interfaceCall.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // AppStartTest expects the game to receive MSG_RETURN_GAME after this restart.
        interfaceCall.onRestart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        interfaceCall.onActivityResult(requestCode, resultCode, data);
    }
}
