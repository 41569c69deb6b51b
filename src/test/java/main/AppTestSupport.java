/*
 * Each test resets shared state in captureEngine, launches the app with start, sends commands with
 * call, and reads replies with answers or answer. Replies are the lines the bridge prints to
 * standard output, parsed back into their cmdid and data.
 */
package main;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import main.utils.AppsFlyerHelper;
import main.utils.FacebookHelper;
import main.utils.NetworkMonitor;
import main.utils.PreferenceHelper;
import main.utils.SplashOverlay;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as Android does and plays the game's side: calls go in through
 * InterfaceCall.sendMessageToPlatform, answers are read from what the engine bridge prints.
 * The app's singletons outlive a Robolectric test, so each test starts them afresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    /**
     * Every line the bridge prints for the game starts with this prefix; answers keeps only those
     * lines.
     */
    private static final String EMIT = "cc.director.emit('InterfaceCall::onMessageFromPlatform','";
    private final ByteArrayOutputStream engine = new ByteArrayOutputStream();
    private PrintStream stdout;
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void captureEngine() throws Exception {
        // This is cleared along with the singletons' instance fields, so no bridge, listener or
        // helper from an earlier test carries its state over. Reflection reaches the private
        // fields.
        InterfaceCall.EXTERNAL_CALL = null;
        for (Class<?> singleton : new Class<?>[]{SplashOverlay.class, NetworkMonitor.class, AppsFlyerHelper.class, FacebookHelper.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        stdout = System.out;
        // Autoflush makes each printed line land in engine at once.
        System.setOut(new PrintStream(engine, true));
    }

    @After
    public void releaseEngine() {
        // Restores the real standard output so that later output is not captured.
        System.setOut(stdout);
    }

    protected AppActivity start(Intent intent) {
        // Preferences are installed once the activity exists and before start, postCreate and
        // resume run.
        controller = Robolectric.buildActivity(AppActivity.class, intent).create();
        PreferenceHelper.preferences = PreferenceManager.getDefaultSharedPreferences(controller.get());
        activity = controller.start().postCreate(null).resume().visible().get();
        return activity;
    }

    protected AppActivity start() {
        return start(new Intent(Intent.ACTION_MAIN));
    }

    protected void call(int id, int cmdid, String content) {
        InterfaceCall.sendMessageToPlatform(id, cmdid, content);
        // Idling the main looper runs the work the command posted, so its answer is printed before
        // the test reads it.
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The data of every answer the game got under cmdid, in order. */
    protected List<String> answers(int cmdid) throws Exception {
        List<String> answers = new ArrayList<>();
        for (String line : engine.toString("UTF-8").split("\n")) {
            if (!line.startsWith(EMIT)) continue;
            // The text between the prefix and the last "')" is the escaped JSON message; using the
            // last match keeps any "')" inside the data.
            String escaped = line.substring(EMIT.length(), line.lastIndexOf("')"));
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < escaped.length(); i++) {
                // A backslash means the next character is kept literally, so \' becomes ' and \\
                // becomes \.
                text.append(escaped.charAt(i) == '\\' ? escaped.charAt(++i) : escaped.charAt(i));
            }
            JSONObject message = new JSONObject(text.toString());
            // String data is kept as it is; numbers, objects and arrays come back through
            // toString.
            if (message.getInt("cmdid") == cmdid) answers.add(message.get("data").toString());
        }
        return answers;
    }

    protected String answer(int cmdid) throws Exception {
        List<String> answers = answers(cmdid);
        // Only the last answer counts, and tests use the null returned when there is none to mean
        // "never answered".
        return answers.isEmpty() ? null : answers.get(answers.size() - 1);
    }
}
