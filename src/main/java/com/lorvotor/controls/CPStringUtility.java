/*
 * String helper that treats null and the empty string alike.
 */
package com.lorvotor.controls;

public final class CPStringUtility {
    private CPStringUtility() {
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
