/*
 * Holds one GeneralSettings instance for the life of the object and a lazily filled map from
 * provider key to ProviderSettings.
 */
package com.lorvotor.reportplus.datalayer;

import java.util.HashMap;

/**
 * The data layer's settings: general ones and, per provider key, the provider's own.
 */
public class DataLayerSettings
{
    private final GeneralSettings general = new GeneralSettings();
    private final HashMap<String, ProviderSettings> providerSettings = new HashMap<String, ProviderSettings>();

    public GeneralSettings getGeneral()
    {
        return general;
    }

    /**
     * The settings of the provider registered under the key; created empty on first use.
     */
    public synchronized ProviderSettings getProviderSettings(String providerKey)
    {
        // Synchronized because HashMap is not thread-safe; concurrent first calls for a key still
        // get the same instance.
        return providerSettings.computeIfAbsent(providerKey, k -> new ProviderSettings());
    }
}
