package com.evrovan.upd.x1.utils;

import android.util.Base64;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the maker's native signing and crypto library, which can't be had here. Plain Java,
 * with keys of its own: each encrypt/decrypt and encode/decode pair with the same mode reads back
 * what it wrote, and the signature is a digest of the text. It knows none of the real keys.
 */
public class NativeUtils {
    private static final String KEY_PREFIX = "stand-in key ";

    /** Password of the key store the app opens. */
    public static String a() {
        return "standin";
    }

    /** Signature of the text: hex SHA-1 of the text and the stand-in key. */
    public static String a(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] hash = digest.digest((text + KEY_PREFIX).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The url followed by the parameters, sorted by name and encoded, and their signature. */
    public static String a(String url, Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            String value = entry.getValue() == null ? "" : entry.getValue();
            try {
                query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value, "UTF-8"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return url + query + "&sig=" + a(query.toString());
    }

    /** Encrypts the text with the key of the mode, as Base64. */
    public static String a(String text, int mode) {
        if (text == null) {
            return null;
        }
        byte[] out = c(text.getBytes(StandardCharsets.UTF_8), mode);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /** Decrypts what a(text, mode) wrote; null when the text was not written with that mode. */
    public static String b(String text, int mode) {
        if (text == null) {
            return null;
        }
        try {
            byte[] out = d(Base64.decode(text, Base64.NO_WRAP), mode);
            return out == null ? null : new String(out, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Encodes the bytes with the key of the mode. */
    public static byte[] c(byte[] data, int mode) {
        return run(Cipher.ENCRYPT_MODE, data, mode);
    }

    /** Decodes what c(data, mode) wrote; null when the bytes were not written with that mode. */
    public static byte[] d(byte[] data, int mode) {
        return run(Cipher.DECRYPT_MODE, data, mode);
    }

    private static byte[] run(int cipherMode, byte[] data, int mode) {
        if (data == null) {
            return null;
        }
        try {
            byte[] key = MessageDigest.getInstance("SHA-256")
                    .digest((KEY_PREFIX + mode).getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(cipherMode, new SecretKeySpec(Arrays.copyOf(key, 16), "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}
