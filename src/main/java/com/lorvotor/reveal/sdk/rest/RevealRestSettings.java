/*
 * Reads settings from a caller map first, then falls back to system properties named with the
 * reveal. prefix, then to a default.
 */
package com.lorvotor.reveal.sdk.rest;

import java.util.HashMap;
import java.util.Map;

/**
 * Class that stores the RevealRest configuration settings.
 * Values in the constructor map have higher priority than the java system properties prefixed with "reveal.".
 */
public class RevealRestSettings {

    private static final String REVEAL_PREFIX = "reveal.";

    private Map<String, Object> settings;

    public RevealRestSettings() {
        this(null);
    }

    public RevealRestSettings(Map<String, Object> settings) {
        // A null map becomes an empty one, so lookups always fall through to the system
        // properties.
        this.settings = settings != null ? settings : new HashMap<>();
    }

    public String getStringValue(String propertyName) {
        return getStringValue(propertyName, null);
    }

    public String getStringValue(String propertyName, String defaultValue) {
        Object o = settings.get(propertyName);
        // A map value of another type is ignored rather than converted, and the system property is
        // used instead.
        if (!(o instanceof String)) {
            o = System.getProperty(REVEAL_PREFIX + propertyName);
        }

        if (!(o instanceof String)) return defaultValue;

        return (String) o;
    }

    public boolean getBooleanValue(String propertyName, boolean defaultValue) {
        Object o = settings.get(propertyName);
        if (!(o instanceof Boolean)) {
            o = System.getProperty(REVEAL_PREFIX + propertyName);
            // Any property text other than true (case-insensitive) parses as false, so a set
            // property never yields the default.
            if (o != null) o = Boolean.parseBoolean((String) o);
        }

        if (!(o instanceof Boolean)) return defaultValue;

        return (Boolean) o;
    }
}
