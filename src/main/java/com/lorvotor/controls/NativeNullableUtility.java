/*
 * Nullable helpers in which the object itself is the nullable value. The checks compare with null,
 * and unwrapDateTime returns its argument unchanged, so null passes straight through.
 */
package com.lorvotor.controls;

import java.util.Calendar;

/**
 * Nullable values are plain Java objects here: null is the missing value.
 */
public final class NativeNullableUtility {
    private NativeNullableUtility() {
    }

    public static boolean isNullInt(Integer value) {
        return value == null;
    }

    public static boolean isNullDateTime(Calendar value) {
        return value == null;
    }

    public static Calendar unwrapDateTime(Calendar value) {
        return value;
    }
}
