/*
 * Encrypts and decrypts strings with AES under a key derived from a password string. generateKey
 * hashes the password with SHA-256, encrypt returns the cipher output as Base64 text, and decrypt
 * undoes both steps, so decrypt only recovers text that encrypt produced with the same password.
 */
package cyrerix.cricketfast.liveline.cricketscore.Appdata;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Main2Activity {
    public static String AES = "AES";
    public static String AESK = "YOUR_AES_KEY";

    public static String encrypt(String data, String key) throws Exception {
        SecretKeySpec secretKey = generateKey(key);
        Cipher cipher = Cipher.getInstance(AES);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        // Text is turned into bytes with the platform default charset, which matches the new
        // String call in decrypt.
        byte[] encrypted = cipher.doFinal(data.getBytes());
        return Base64.encodeToString(encrypted, Base64.DEFAULT);
    }

    public static String decrypt(String rawData, String key) throws Exception {
        SecretKeySpec secretKey = generateKey(key);
        Cipher cipher = Cipher.getInstance(AES);
        cipher.init(Cipher.DECRYPT_MODE, secretKey);
        // The Base64 flags must match those used in encrypt, or decoding gives the wrong bytes.
        byte[] decodedVal = Base64.decode(rawData, Base64.DEFAULT);
        byte[] decrypted = cipher.doFinal(decodedVal);
        return new String(decrypted);
    }

    public static SecretKeySpec generateKey(String password) throws Exception {
        final MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] bytes = password.getBytes("UTF-8");
        digest.update(bytes, 0, bytes.length);
        // SHA-256 always yields 32 bytes, so the key is 256-bit AES whatever the password's
        // length.
        byte[] key = digest.digest();
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        return secretKeySpec;
    }
}
