/*
 * Keeps each entry as a pair of its serialized value and the time it was stored, in a concurrent
 * map. Every call finishes and invokes its handler on the caller's thread. The serializer runs on
 * store and again on read; with CacheObjectCloner, this gives the stored entry and each reader
 * their own copy.
 */
package com.lorvotor.reportplus.datalayer.engine;

import com.lorvotor.reportplus.datalayer.DataLayerErrorBlock;
import com.lorvotor.reportplus.datalayer.DataLayerSuccessBlock;
import com.lorvotor.reportplus.datalayer.engine.db.DataLayerGetCachedObjectSuccessBlock;

import java.util.Calendar;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Cache entries kept in process memory, each with the time it was stored.
 */
public class InMemoryCacheStorage implements IObjectCacheStorage
{
    private final String name;
    private final ICacheObjectSerializer<Object> serializer;
    /**
     * Each value is a two-element array: index 0 holds the serialized data, index 1 the Calendar
     * of when it was stored.
     */
    private final ConcurrentHashMap<String, Object[]> entries = new ConcurrentHashMap<String, Object[]>();

    public InMemoryCacheStorage(String name, ICacheObjectSerializer<Object> serializer)
    {
        this.name = name;
        this.serializer = serializer;
    }

    @Override
    public void getCachedObject(String cacheKey, Calendar createdAfter, DataLayerGetCachedObjectSuccessBlock handler, DataLayerErrorBlock errorHandler)
    {
        Object[] entry = entries.get(cacheKey);
        // An entry stored at exactly createdAfter is a hit, because compareTo returns 0.
        boolean hit = entry != null && (createdAfter == null || ((Calendar)entry[1]).compareTo(createdAfter) >= 0);
        handler.invoke(hit ? serializer.deserialize(entry[0]) : null);
    }

    @Override
    public void storeObject(String cacheKey, Object data, DataLayerSuccessBlock handler, DataLayerErrorBlock errorHandler)
    {
        // Storing under an existing key replaces both the value and its time, so a refresh resets
        // the entry's age.
        entries.put(cacheKey, new Object[] { serializer.serialize(data), Calendar.getInstance() });
        handler.invoke();
    }

    @Override
    public void clearCache(DataLayerSuccessBlock handler, DataLayerErrorBlock errorHandler)
    {
        entries.clear();
        handler.invoke();
    }
}
