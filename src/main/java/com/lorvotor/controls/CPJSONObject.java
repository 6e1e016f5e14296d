/*
 * Wraps one JSON map and reads typed values by key, handing each read to JsonUtility.
 */
package com.lorvotor.controls;

import com.lorvotor.reportplus.datalayer.JsonUtility;

import java.util.HashMap;

/**
 * Typed reads from a JSON object tree, through JsonUtility; a missing key reads as false, null or 0.
 */
public class CPJSONObject {
    /**
     * Only the reference is kept, so later changes to the map show up in reads.
     */
    private final HashMap json;

    public CPJSONObject(HashMap json) {
        this.json = json;
    }

    public boolean resolveBoolForKey(String key) {
        return JsonUtility.loadBool(json, key);
    }

    public String resolveStringForKey(String key) {
        return JsonUtility.loadString(json, key);
    }

    public int resolveIntegerForKey(String key) {
        return JsonUtility.loadInt(json, key, 0);
    }
}
