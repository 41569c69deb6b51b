/*
 * Encrypts and decrypts strings for the game with AES in CBC mode. encrypt turns UTF-8 text into
 * Base64 cipher text and decrypt reverses it. Both build a fresh Cipher through cipher(), so no
 * cipher state is shared between calls.
 */
package main.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with the key's UTF-8 bytes as the key and their first 16 bytes as the IV.
 * The cipher text travels as Base64. A key AES can't take (not 16, 24 or 32 bytes) throws.
 */
public class AesUtils {

    /**
     * PKCS5 padding rounds up to the next 16-byte block, so "hello 1" (7 bytes) becomes 16 bytes
     * of cipher text and 24 Base64 characters. NO_WRAP keeps the result on one line.
     */
    public static String encrypt(String content, String key) throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key).doFinal(content.getBytes("UTF-8"));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    public static String decrypt(String content, String key) throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        // Text that is not valid Base64 makes Base64.decode throw IllegalArgumentException, and a
        // wrong key usually surfaces as BadPaddingException.
        byte[] decrypted = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(content, Base64.NO_WRAP));
        return new String(decrypted, "UTF-8");
    }

    private static Cipher cipher(int mode, String key) throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException {
        byte[] keyBytes = key.getBytes("UTF-8");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // A key of fewer than 16 UTF-8 bytes fails here with IllegalArgumentException from
        // IvParameterSpec, before AES checks its length. Non-ASCII characters count by their UTF-8
        // bytes, so 16 characters can exceed 16 bytes.
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes, 0, 16));
        return cipher;
    }
}
