/*
 * Keeps string-keyed values in an insertion-ordered map and gives typed reads that fall back to a
 * default instead of throwing. It loads from a JSON map and saves to one, and clone goes through
 * that JSON form.
 */
package com.lorvotor.reportplus.datalayer;

import com.lorvotor.reportplus.dashboardmodel.IDashboardModelObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The properties and parameters of data sources and their items: a map of named values with typed
 * accessors. Its JSON form is the map itself.
 */
public class NativeTypedDictionary implements IDashboardModelObject
{
    private final HashMap<String, Object> values;

    public NativeTypedDictionary()
    {
        // Keys stay in insertion order, so getAllKeys and toJson list them in the order they were
        // added.
        values = new LinkedHashMap<String, Object>();
    }

    public NativeTypedDictionary(HashMap json)
    {
        this();
        if (json != null)
        {
            copyValues(json);
        }
    }

    public boolean containsKey(String key)
    {
        return values.containsKey(key);
    }

    public Object getObjectValue(String key)
    {
        return values.get(key);
    }

    public void setObjectValue(String key, Object value)
    {
        values.put(key, value);
    }

    /**
     * A missing or non-numeric value reads as 0.
     */
    public int getIntValue(String key)
    {
        Object value = values.get(key);
        // Fractions are truncated, so 2.7 reads as 2, while the string "2" reads as 0.
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public void setIntValue(String key, int value)
    {
        values.put(key, value);
    }

    public boolean getBoolValue(String key)
    {
        return getBoolValue(key, false);
    }

    public boolean getBoolValue(String key, boolean defaultValue)
    {
        Object value = values.get(key);
        // Only a Boolean counts; the string "true" gives defaultValue.
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public void setBoolValue(String key, boolean value)
    {
        values.put(key, value);
    }

    public void removeKey(String key)
    {
        values.remove(key);
    }

    public ArrayList<String> getAllKeys()
    {
        return new ArrayList<String>(values.keySet());
    }

    /**
     * A copy of the values, for the SDK objects that take them as a map.
     */
    public HashMap<String, Object> getValuesDictionary()
    {
        // A shallow copy: keys added to it leave this dictionary as it is, but nested maps and
        // lists are shared.
        return new HashMap<String, Object>(values);
    }

    public void copyValues(Map<?, ?> from)
    {
        for (Map.Entry<?, ?> entry : from.entrySet())
        {
            // Each key is cast to String, so a map with a non-string key throws ClassCastException
            // partway through and leaves the earlier entries copied.
            values.put((String) entry.getKey(), entry.getValue());
        }
    }

    @Override
    public HashMap toJson()
    {
        // toJsonValue builds a new LinkedHashMap from a map, so the cast holds and later edits to
        // the result do not reach this dictionary.
        return (HashMap) JsonUtility.toJsonValue(values);
    }

    @Override
    public Object clone()
    {
        // Going through toJson turns enums into ordinals and calendars into text, so the clone
        // holds those JSON forms instead of the original objects and shares no nested maps or
        // lists.
        return new NativeTypedDictionary(toJson());
    }
}
