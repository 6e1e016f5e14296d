/*
 * String helpers for building URLs and for making unique ids.
 */
package com.lorvotor.controls;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class NativeStringUtility {
    private NativeStringUtility() {
    }

    /**
     * Percent-encodes every character but letters, digits and "-_.*"; a space becomes "%20".
     */
    public static String encodeURIQueryParam(String value) {
        // URLEncoder does form encoding, which turns a space into "+". The replace makes that
        // "%20". A "+" in the input is already "%2B" by this point, so it is not affected.
        return URLEncoder.encode(value, StandardCharsets.UTF_8).replace("+", "%20");
    }

    /**
     * Encodes as encodeURIQueryParam, so a "/" in the value stays inside the segment.
     */
    public static String encodeURIPathSegment(String value) {
        return encodeURIQueryParam(value);
    }

    public static String generateUID() {
        // A random version 4 UUID in its 36-character text form.
        return UUID.randomUUID().toString();
    }
}
