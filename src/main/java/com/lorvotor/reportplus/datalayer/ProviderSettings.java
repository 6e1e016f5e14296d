/*
 * Keeps a provider's settings in a thread-safe map keyed by name, and a name that was never set
 * reads as null.
 */
package com.lorvotor.reportplus.datalayer;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Named settings of one provider (RootFolder of the local files, for instance).
 */
public class ProviderSettings
{
    /**
     * ConcurrentHashMap rejects null values, which is why setProperty turns a null into a removal.
     */
    private final ConcurrentHashMap<String, Object> properties = new ConcurrentHashMap<String, Object>();

    public Object getProperty(String name)
    {
        return properties.get(name);
    }

    public Object setProperty(String name, Object value)
    {
        if (value == null)
            properties.remove(name);
        else
            properties.put(name, value);
        return value;
    }
}
