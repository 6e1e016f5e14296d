/*
 * Stores DataTableResult objects in the shared storage under keys of the form "TabularData:" plus
 * the query key. The prefix keeps them apart from the string cache's "Data:" keys in the same
 * storage.
 */
package com.lorvotor.reportplus.datalayer.engine;

import com.lorvotor.reportplus.datalayer.DataLayerErrorBlock;
import com.lorvotor.reportplus.datalayer.DataLayerSuccessBlock;
import com.lorvotor.reportplus.datalayer.DataTableResult;
import com.lorvotor.reportplus.datalayer.engine.db.DataLayerGetCachedObjectSuccessBlock;

import java.util.Calendar;

/**
 * Computed widget tables, by the key of the query that gave them.
 */
public class TabularDataCacheService
{
    /**
     * Also used as the key prefix below; changing it leaves tables stored under the old prefix
     * unreachable.
     */
    public static final String tabularDataCacheCategory = "TabularData";

    private final IObjectCacheStorage storage;

    public TabularDataCacheService(IObjectCacheStorage storage)
    {
        this.storage = storage;
    }

    /**
     * Hands the cached DataTableResult, or null on a miss, to the handler.
     */
    public void getCachedTable(String cacheKey, Calendar createdAfter, DataLayerGetCachedObjectSuccessBlock handler, DataLayerErrorBlock errorHandler)
    {
        // The handler receives the value as the storage's serializer returns it; a miss, or an
        // entry stored before createdAfter, gives null.
        storage.getCachedObject(tabularDataCacheCategory + ":" + cacheKey, createdAfter, handler, errorHandler);
    }

    public void storeTable(String cacheKey, DataTableResult table, DataLayerSuccessBlock handler, DataLayerErrorBlock errorHandler)
    {
        storage.storeObject(tabularDataCacheCategory + ":" + cacheKey, table, handler, errorHandler);
    }
}
