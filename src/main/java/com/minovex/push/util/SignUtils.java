/*
 * Turns text into its MD5 digest written as hex.
 */
package com.minovex.push.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class SignUtils {

    /**
     * MD5 of the UTF-8 text, as 32 lower-case hex digits.
     */
    public static String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x pads each byte to two digits, so byte 0x0a gives "0a"; a negative byte such
                // as -1 prints as "ff", which keeps every pair at two characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // A checked failure from the digest lookup is rethrown unchecked, so callers need no
            // try block.
            throw new IllegalStateException(e);
        }
    }
}
