/*
 * Encodes bytes as base64url text with no padding and no line breaks, so the output uses only
 * letters, digits, '-' and '_'.
 */
package app.encoding;

import android.util.Base64;

/**
 * URL-safe encoding of ids put in share links: base64url, no padding, no line breaks.
 */
public class ByteEncoder {

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
