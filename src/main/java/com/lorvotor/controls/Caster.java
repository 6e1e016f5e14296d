/*
 * Cast helper that does not throw: isInstance is false for null, so a null input also gives null.
 */
package com.lorvotor.controls;

public final class Caster {
    private Caster() {
    }

    /**
     * The value as the given type, or null when it is not one.
     */
    public static <T> T dynamicCast(Object value, Class<T> type) {
        return type.isInstance(value) ? type.cast(value) : null;
    }
}
