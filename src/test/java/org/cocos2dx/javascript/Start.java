/*
 * Runs the app as a console program. main hands its arguments to Host, runs Host as a JUnit test
 * so that Robolectric supplies Android, prints any failure trace and exits 0 only on success. Host
 * builds the launcher intent from those arguments and starts the launcher activity. It then feeds
 * every non-blank line of standard input to bridge, letting the main looper run posted work before
 * the next line is read.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import main.InterfaceCall;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app under Robolectric, its Android host here, and plays the game's side.
 * Arguments: an optional URI and key=value extras for the launcher intent. Each line of standard
 * input is a static call on main.InterfaceCall, as the game's JS makes it through the engine's
 * reflection bridge, e.g. "sendMessageToPlatform 9 1 {}" or "facebookLogin"; a String argument
 * last takes the rest of the line. Answers are what the engine stand-in prints; logs go to stderr.
 */
public class Start {
    public static void main(String[] args) {
        // Robolectric loads Host in its own class loader: the arguments go over as a property.
        System.setProperty("start.args", String.join("\n", args));
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(Host.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Host {
        @Test
        public void play() throws Exception {
            ShadowLog.stream = System.err;
            Context application = RuntimeEnvironment.getApplication();
            Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
            // With no arguments the property is an empty string, which splits into one empty
            // piece; the isEmpty check skips it.
            for (String arg : System.getProperty("start.args").split("\n")) {
                if (arg.isEmpty()) continue;
                if (arg.contains("=")) {
                    // Splits at the first '=', so "k=a=b" gives key k and value "a=b"; each
                    // argument without '=' replaces the data URI set before it.
                    intent.putExtra(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
                } else {
                    intent.setData(Uri.parse(arg));
                }
            }
            Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Robolectric.buildActivity(launcher, intent).setup();

            BufferedReader game = new BufferedReader(new InputStreamReader(System.in));
            for (String line; (line = game.readLine()) != null; ) {
                if (!line.trim().isEmpty()) {
                    bridge(line.trim());
                    // Idling here lets work the call posted, such as a runOnGLThread runnable,
                    // finish before the next line.
                    shadowOf(Looper.getMainLooper()).idle();
                }
            }
        }

        private static void bridge(String line) throws IllegalAccessException {
            String name = line.split(" ", 2)[0];
            for (Method method : InterfaceCall.class.getMethods()) {
                Class<?>[] types = method.getParameterTypes();
                // Among overloads, the first fitting one in getMethods' unordered list is taken.
                if (!method.getName().equals(name) || !Modifier.isStatic(method.getModifiers())) continue;
                // The line is cut into one piece per parameter plus the name, so the last piece
                // keeps its spaces: for (int, int, String), "sendMessageToPlatform 9 1 {}" gives
                // 9, 1 and "{}". With no parameters the limit is 1, which keeps the whole line, so
                // trailing words are ignored.
                String[] words = line.split(" ", types.length + 1);
                if (words.length != types.length + 1 || (types.length > 0 && types[types.length - 1] != String.class)) continue;
                Object[] values = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    // int parameters are parsed and every other parameter gets the word itself; a
                    // non-numeric word throws NumberFormatException out of bridge and fails the
                    // run.
                    values[i] = types[i] == int.class ? Integer.parseInt(words[i + 1]) : words[i + 1];
                }
                try {
                    method.invoke(null, values);
                } catch (InvocationTargetException e) {
                    // A failure inside the call is only reported, and reading goes on with the
                    // next line.
                    System.err.println("the call threw " + e.getCause());
                }
                return;
            }
            System.err.println("no such call: " + line);
        }
    }
}
