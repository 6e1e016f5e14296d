/*
 * Declares one accessor per kind of cache, so callers pick a cache by what they store. A context
 * exposes an implementation through IDataLayerContext.getCache.
 */
package com.lorvotor.reportplus.datalayer;

import com.lorvotor.reportplus.datalayer.engine.DataCacheService;
import com.lorvotor.reportplus.datalayer.engine.DatasetCacheService;
import com.lorvotor.reportplus.datalayer.engine.DownloadCacheService;
import com.lorvotor.reportplus.datalayer.engine.TabularDataCacheService;

/**
 * The data layer's caches: strings by key (data), downloaded resources, datasets on disk and
 * computed tables (tabular data).
 */
public interface ICachingService
{
    DataCacheService getDataCache();

    DownloadCacheService getDownloadCache();

    DatasetCacheService getDatasetCache();

    TabularDataCacheService getTabularDataCache();
}
