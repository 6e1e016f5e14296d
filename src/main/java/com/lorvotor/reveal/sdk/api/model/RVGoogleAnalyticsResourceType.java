/*
 * Two resource kinds, each fixed to an integer code.
 */
package com.lorvotor.reveal.sdk.api.model;

public enum RVGoogleAnalyticsResourceType {
    REPORT(0),
    PROFILES(1);

    private int _value;

    private RVGoogleAnalyticsResourceType(int value) {
        _value = value;
    }

    public int getValue() {
        return _value;
    }

    /**
     * Maps a code back to its constant: 0 gives REPORT, 1 gives PROFILES, and any other number
     * returns null instead of throwing.
     */
    public static RVGoogleAnalyticsResourceType valueOf(int value) {
        switch (value) {
            case 0:
                return REPORT;
            case 1:
                return PROFILES;
            default:
                return null;
        }
    }
}
