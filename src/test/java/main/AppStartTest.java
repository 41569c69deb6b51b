/*
 * Launches the app as Android would and checks what the game hears: app info, the splash overlay,
 * deep links, the return after a restart and the launch extras.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.CApplication;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AppStartTest extends AppTestSupport {

    @Test
    public void launchedAppAnswersTheGameWithAppInfo() throws Exception {
        // setup runs create, start, postCreate, resume and visible in one go, without the
        // preferences that AppTestSupport.start installs.
        AppActivity launched = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertTrue(RuntimeEnvironment.getApplication() instanceof CApplication);
        assertTrue((launched.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        // Denying the phone-state permission makes the app report an empty imei.
        shadowOf(launched.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        call(InterfaceCall.CMD_GET_APP_INFO, 1, "{}");

        JSONObject info = new JSONObject(answer(1));
        assertEquals("Rummy", info.getString("appname"));
        assertEquals("com.rummy.op34", info.getString("bundleid"));
        assertEquals("", info.getString("imei"));
        assertEquals(android.os.Build.MODEL, info.getString("deviceModel"));
    }

    @Test
    public void splashShowsOnStartAndHidesOnCommand() throws Exception {
        start();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The splash is expected to be the last view added to the content frame.
        View splash = content.getChildAt(content.getChildCount() - 1);
        assertTrue(splash instanceof ImageView);
        assertEquals(View.VISIBLE, splash.getVisibility());

        call(InterfaceCall.CMD_CLOSE_SPLASH, 2, "");

        assertEquals(View.GONE, splash.getVisibility());
        assertEquals("", answer(2));
    }

    @Test
    public void deepLinkIsAnsweredOnceThenCleared() throws Exception {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("com.rummy.op34://room/42")));

        call(InterfaceCall.CMD_GET_DEEPLINK_URI, 3, "");
        // The second call shows that the first answer consumes the link, leaving an empty string.
        call(InterfaceCall.CMD_GET_DEEPLINK_URI, 4, "");

        assertEquals("com.rummy.op34://room/42", answer(3));
        assertEquals("", answer(4));
    }

    @Test
    public void gameHearsItReturnedAfterARestart() throws Exception {
        start();
        call(InterfaceCall.CMD_START_RECORDING, 5, "");
        // Starting a recording sends no answer, so null here means nothing has been sent yet.
        assertNull(answer(5));

        // Going through pause, stop, restart, start and resume reaches AppActivity.onRestart, and
        // idle runs the work that call posts.
        controller.pause().stop().restart().start().resume();
        idle();

        assertEquals(InterfaceCall.MSG_RETURN_GAME, answer(5));
    }

    @Test
    public void pushExtrasAreReadThenCleared() throws Exception {
        start(new Intent(Intent.ACTION_MAIN).putExtra("room", "42"));

        call(InterfaceCall.CMD_FIREBASE_GET_EXTRA, 6, "");
        call(InterfaceCall.CMD_FIREBASE_CLEAR_EXTRA, 7, "");
        call(InterfaceCall.CMD_FIREBASE_GET_EXTRA, 8, "");

        // The extras come back as the Bundle's text, which contains room=42. Clearing them answers
        // "0" and leaves nothing to read.
        assertTrue(answer(6).contains("room=42"));
        assertEquals("0", answer(7));
        assertEquals("", answer(8));
    }
}
