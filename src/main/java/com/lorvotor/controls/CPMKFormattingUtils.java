/*
 * Static holder for one number-formatting localizer callback, set through registration.
 */
package com.lorvotor.controls;

/**
 * Number formatting support: holds the localizer that turns a (key, locale) pair into the
 * localized text. A later registration replaces the earlier one.
 */
public final class CPMKFormattingUtils {
    /**
     * Declared volatile so that a localizer set on one thread is seen by threads that read it.
     */
    private static volatile Func3<String, String, String> localizer;

    private CPMKFormattingUtils() {
    }

    public static void registerMKFormattingLocalizer(Func3<String, String, String> value) {
        localizer = value;
    }
}
