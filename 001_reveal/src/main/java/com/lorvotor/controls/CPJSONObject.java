package com.lorvotor.controls;

import java.util.HashMap;

/**
 * Typed reads from a JSON object tree; a missing key reads as false, null or 0.
 */
public class CPJSONObject {
    private final HashMap json;

    public CPJSONObject(HashMap json) {
        this.json = json;
    }

    public boolean resolveBoolForKey(String key) {
        return Boolean.TRUE.equals(json.get(key));
    }

    public String resolveStringForKey(String key) {
        Object value = json.get(key);
        return value == null ? null : value.toString();
    }

    public int resolveIntegerForKey(String key) {
        Object value = json.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }
}
