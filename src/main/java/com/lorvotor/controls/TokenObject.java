/*
 * Mutable token holder. Each setter stores the given value and returns it, so a setter can be used
 * inside an expression.
 */
package com.lorvotor.controls;

/**
 * An access token and the time it expires, in milliseconds since the epoch.
 */
public class TokenObject {
    private String accessToken;
    private long expirationTime;

    public String getAccessToken() {
        return accessToken;
    }

    public String setAccessToken(String value) {
        accessToken = value;
        return value;
    }

    public long setExpirationTime(long value) {
        expirationTime = value;
        return value;
    }
}
