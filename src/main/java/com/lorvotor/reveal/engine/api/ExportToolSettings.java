/*
 * Looks up export tool settings by name. It checks the map given at construction first, then a JVM
 * system property named with "reveal." in front, then falls back to the caller's default. For
 * example, with no map entry, getStringValue("exportToolContainerPath") reads the system property
 * "reveal.exportToolContainerPath".
 */
package com.lorvotor.reveal.engine.api;

import java.util.HashMap;
import java.util.Map;

public class ExportToolSettings {

    public static final String EXPORT_TOOL_CONTAINER_PATH = "exportToolContainerPath";
    public static final String EXPORT_TOOL_ENABLE_DOWNLOAD = "exportToolEnableDownload";

    private static final String REVEAL_PREFIX = "reveal.";
    private Map<String, Object> settings;

    public ExportToolSettings() {
        this(null);
    }

    public ExportToolSettings(Map<String, Object> settings) {
        // A null map becomes an empty HashMap, so lookups never see null; a given map is kept by
        // reference, so later changes by the caller are visible here.
        this.settings = settings == null ? new HashMap<>() : settings;
    }

    public String getStringValue(String propertyName) {
        return getStringValue(propertyName, null);
    }

    public String getStringValue(String propertyName, String defaultValue) {
        Object o = settings.get(propertyName);
        // A map entry of another type, such as an Integer, is ignored as if absent, and the system
        // property is tried instead.
        if (!(o instanceof String)) {
            o = System.getProperty(REVEAL_PREFIX + propertyName);
        }
        if (!(o instanceof String)) {
            return defaultValue;
        } else {
            return (String) o;
        }
    }

    public boolean getBooleanValue(String propertyName, boolean defaultValue) {
        Object o = settings.get(propertyName);
        if (!(o instanceof Boolean)) {
            o = System.getProperty(REVEAL_PREFIX + propertyName);
            if (o != null) {
                // parseBoolean gives true only for "true" in any case; a property set to "yes"
                // becomes false, not the default.
                o = Boolean.parseBoolean((String) o);
            }
        }
        if (!(o instanceof Boolean)) {
            return defaultValue;
        } else {
            return (Boolean) o;
        }
    }
}
