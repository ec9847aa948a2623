/*
 * Returns only the decoded middle part of the token. A token with no dot has no parts[1] and
 * throws ArrayIndexOutOfBoundsException.
 */
package com.welvedex.mall.earn.cash.util;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Reads the JSON payload of a JWT that the server sends (header.payload.signature): the middle
 * part, base64url-decoded.
 */
public class JwtDecoder {

    public static String decodeJwtPayload(String jwt, Context context) {
        // The dot is escaped because split takes a regex, where a bare "." matches every
        // character.
        String[] parts = jwt.split("\\.");
        byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        return new String(payload, StandardCharsets.UTF_8);
    }
}
