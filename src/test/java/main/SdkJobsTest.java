/*
 * Checks the SDK commands: Firebase analytics and push token, AppsFlyer events and uid, Google
 * Play purchase, and Facebook login, logout, share and invite. Each test starts the app fresh.
 * Effects that send no answer are read from the Log output the SDKs leave.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.facebook.AccessToken;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class SdkJobsTest extends AppTestSupport {

    @Before
    public void startApp() {
        start();
    }

    @After
    public void signOutAndStopPaying() {
        // The signed-in token and the pay switch are static, so they are reset before the next
        // test.
        AccessToken.setCurrentAccessToken(null);
        BillingClient.setPaysForTest(false);
    }

    private static String logs(String tag) {
        StringBuilder text = new StringBuilder();
        // Each message of the tag goes on its own line, so the tests can assert on whole lines.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    @Test
    public void firebaseAnalyticsGetsEventPropertyAndUser() throws Exception {
        call(InterfaceCall.CMD_FIREBASE_LOG, 201, "{\"eventName\":\"deal\",\"data\":{\"round\":2,\"table\":\"gold\"}}");
        call(InterfaceCall.CMD_FIREBASE_SET_USER_PRO, 202, "{\"prokey\":\"vip\",\"provalue\":\"3\"}");
        call(InterfaceCall.CMD_FIREBASE_SET_USER_ID, 203, "{\"uid\":\"u42\"}");
        // Each of the three commands answers "0".
        assertEquals("000", answer(201) + answer(202) + answer(203));
        String logged = logs("FirebaseAnalytics");
        assertTrue(logged.contains("logEvent deal") && logged.contains("round=2") && logged.contains("table=gold"));
        assertTrue(logged.contains("setUserProperty vip=3") && logged.contains("setUserId u42"));

        call(InterfaceCall.CMD_FIREBASE_LOG, 204, "{\"eventName\":\"deal\"}");
        // Without a data field the event command answers nothing.
        assertNull(answer(204));
    }

    @Test
    public void pushTokenIsAnswered() throws Exception {
        call(InterfaceCall.CMD_FIREBASE_DEVICE_TOKEN, 208, "");
        assertFalse(answer(208).isEmpty());
    }

    @Test
    public void appsFlyerStartsLogsAndGivesItsUid() throws Exception {
        // The app started AppsFlyer during launch, before any command was sent.
        assertTrue(logs("AppsFlyerLib").contains("start"));
        call(InterfaceCall.CMD_AF_EVENT, 204, "{\"eventName\":\"deal\",\"data\":{\"round\":2}}");
        call(InterfaceCall.CMD_AF_SET_CUSTOM, 206, "{\"uid\":\"u42\"}");
        call(InterfaceCall.CMD_AF_GET_USERID, 205, "");
        call(InterfaceCall.CMD_AF_GET_USERID, 207, "");
        assertEquals("0", answer(204));
        assertEquals("0", answer(206));
        assertTrue(logs("AppsFlyerLib").contains("logEvent deal {round=2}"));
        assertFalse(answer(205).isEmpty());
        // Two requests return the same uid.
        assertEquals(answer(205), answer(207));
    }

    @Test
    public void purchaseAnswersOneUnlessPaid() throws Exception {
        call(InterfaceCall.CMD_GOOGLE_PAY_ITEM, 200, "{\"productId\":\"gold_100\"}");
        // A failed purchase answers "1", and so does content that is not JSON.
        assertEquals("1", answer(200));
        call(InterfaceCall.CMD_GOOGLE_PAY_ITEM, 201, "not json");
        assertEquals("1", answer(201));

        BillingClient.setPaysForTest(true);
        call(InterfaceCall.CMD_GOOGLE_PAY_ITEM, 202, "{\"productId\":\"gold_100\"}");
        // With paying on, the answer is longer than one character rather than a bare status.
        assertTrue(answer(202).length() > 1);
    }

    @Test
    public void facebookLoginAnswersCancelOrTheSignedInUser() throws Exception {
        InterfaceCall.facebookLogin();
        // With no signed-in token the login answers cancel under 207, the value of
        // FacebookHelper.CMD_FACEBOOK_LOGIN.
        assertEquals("cancel", new JSONObject(answer(207)).getString("status"));

        // Once a token is set, the next login reports success with that token and its user id.
        AccessToken.setCurrentAccessToken(new AccessToken("token-1", "user-1"));
        InterfaceCall.facebookLogin();
        JSONObject login = new JSONObject(answer(207));
        assertEquals("success", login.getString("status"));
        assertEquals("token-1", login.getString("token"));
        assertEquals("user-1", login.getString("userId"));

        InterfaceCall.facebookLogout();
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void facebookShareAndInviteShowTheirDialogs() throws Throwable {
        InterfaceCall.facebookShare("{\"url\":\"https://example.org/\"}");
        InterfaceCall.facebookInvite("{\"message\":\"join me\"}");
        // Share and invite each leave one log line, holding the url or the message.
        assertEquals("share https://example.org/\n", logs("ShareDialog"));
        assertEquals("invite join me\n", logs("GameRequestDialog"));
        // Malformed content surfaces as a JSONException from facebookShare rather than as an
        // answer.
        assertThrows(JSONException.class, () -> InterfaceCall.facebookShare("not json"));
    }
}
