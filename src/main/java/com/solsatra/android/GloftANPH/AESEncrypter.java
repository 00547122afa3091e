/*
 * Encrypts and decrypts strings with AES in ECB mode, using a Base64 key string that getValue
 * builds once at class load. crypt right-pads the text with spaces to a multiple of 16 characters,
 * encrypts it and returns Base64 text. decrypt reverses the Base64 and the cipher but keeps the
 * padding spaces in its result.
 */
package com.solsatra.android.GloftANPH;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import java.util.Base64;

public class AESEncrypter {

    public static String aesKey = getValue();

    public static String PadString(String in) {
        // Example: length 20 gives 16 - 4 = 12 spaces, for 32 in total. Length 32 gives 16, which
        // the upper bound rejects, so aligned strings and the empty string come back unchanged.
        int paddLength = 16 - (in.length() % 16);
        if (paddLength > 0 && paddLength < 16) {
            StringBuffer sb = new StringBuffer(in.length() + paddLength);
            sb.insert(0, in);
            while (paddLength > 0) {
                sb.append(' ');
                paddLength--;
            }
            in = sb.toString();
        }
        return in;
    }

    public static String crypt(String clear) {
        byte[] encoded = null;
        try {
            clear = PadString(clear);
            SecretKeySpec skeySpec = new SecretKeySpec(Base64.getMimeDecoder().decode(aesKey), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);

            // The text is already 16-aligned, so when each character encodes to one byte,
            // PKCS5Padding still adds a further full 16-byte block.
            encoded = cipher.doFinal(clear.getBytes());
        } catch (Exception e) {
        }
        return new String(Base64.getEncoder().encode(encoded));
    }

    public static String decrypt(String e) {
        byte[] encoded = null;
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(Base64.getMimeDecoder().decode(aesKey), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);

            encoded = cipher.doFinal(Base64.getMimeDecoder().decode(e));
        } catch (Exception x) {
            // Bad Base64, a wrong key or corrupt padding are rethrown here wrapped in a
            // RuntimeException.
            throw new RuntimeException(x);
        }
        return new String(encoded);
    }

    // Builds the Base64 key string from a start byte and per-character deltas
    public static String getValue() {
        byte[] bytes = new byte[25];
        byte[] a2 = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -4, 0, 0 };
        bytes[0] = (byte)65;
        for (int i=1; i<24; i++) {
            bytes[i] = (byte)(bytes[i-1]+a2[i]);
        }
        // Only the first 24 bytes become the key string. The 25th byte stays zero and is left out
        // by the length argument.
        return  new String(bytes, 0, 24);
    }
}
