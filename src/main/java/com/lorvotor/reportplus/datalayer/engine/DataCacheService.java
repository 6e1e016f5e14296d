/*
 * Stores strings and reads them back through the shared object storage. Every key gets the "Data:"
 * prefix, which keeps these entries apart from the tables that TabularDataCacheService keeps in
 * the same storage under "TabularData:".
 */
package com.lorvotor.reportplus.datalayer.engine;

import com.lorvotor.reportplus.datalayer.DataLayerCachedDataSuccessBlock;
import com.lorvotor.reportplus.datalayer.DataLayerErrorBlock;
import com.lorvotor.reportplus.datalayer.DataLayerSuccessBlock;

import java.util.Calendar;

/**
 * Strings by key, kept in the engine's cache storage.
 */
public class DataCacheService
{
    /**
     * Added to every key on store and on read; changing it leaves the entries already stored
     * unreachable.
     */
    private static final String prefix = "Data:";

    private final IObjectCacheStorage storage;

    public DataCacheService(IObjectCacheStorage storage)
    {
        this.storage = storage;
    }

    public void addData(String key, String data, DataLayerSuccessBlock handler, DataLayerErrorBlock errorHandler)
    {
        storage.storeObject(prefix + key, data, handler, errorHandler);
    }

    /**
     * Hands the string, or null on a miss, to the handler.
     */
    public void getCachedData(String key, Calendar createdAfter, DataLayerCachedDataSuccessBlock handler, DataLayerErrorBlock errorHandler)
    {
        // addData stores only strings, so the cast holds for entries written through this class;
        // on a miss the storage passes null, which casts to null.
        storage.getCachedObject(prefix + key, createdAfter, value -> handler.invoke((String)value), errorHandler);
    }
}
