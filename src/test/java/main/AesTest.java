/*
 * Checks the AES encrypt and decrypt commands end to end through the game bridge, starting the app
 * before each test.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Before;
import org.junit.Test;

public class AesTest extends AppTestSupport {

    @Before
    public void startApp() {
        start();
    }

    @Test
    public void cipherTextDecryptsBackWithTheSameKeyOrTheDefault() throws Exception {
        call(InterfaceCall.CMD_ENCRYPT_AES, 5, "{\"content\":\"hello 1\",\"key\":\"abcdefghijklmnop\"}");
        String cipherText = answer(5);
        assertNotEquals("hello 1", cipherText);
        call(InterfaceCall.CMD_DECRYPT_AES, 6, "{\"content\":\"" + cipherText + "\",\"key\":\"abcdefghijklmnop\"}");
        assertEquals("hello 1", answer(6));

        // Without a key the commands still round-trip, and the cipher text differs from the first
        // one.
        call(InterfaceCall.CMD_ENCRYPT_AES, 7, "{\"content\":\"hello 2\"}");
        assertNotEquals(cipherText, answer(7));
        call(InterfaceCall.CMD_DECRYPT_AES, 8, "{\"content\":\"" + answer(7) + "\"}");
        assertEquals("hello 2", answer(8));
    }

    @Test
    public void keyAesCannotTakeAnswersEmpty() throws Exception {
        // This key is 20 bytes, which AES rejects; the command answers an empty string instead of
        // failing.
        call(InterfaceCall.CMD_ENCRYPT_AES, 5, "{\"content\":\"hello 1\",\"key\":\"abcdefghijklmnopqrst\"}");
        assertEquals("", answer(5));
    }
}
