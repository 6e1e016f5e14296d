/*
 * Builds the four caches once and returns the same instances for as long as the service lives. The
 * string and table caches share the one storage passed in and keep their entries apart by key
 * prefix. The download and dataset caches instead work on disk, through the context's file system
 * and settings.
 */
package com.lorvotor.reportplus.datalayer.engine;

import com.lorvotor.reportplus.datalayer.ICachingService;
import com.lorvotor.reportplus.datalayer.IDataLayerContext;

/**
 * The engine's caches: strings and tables in the given storage (memory or Redis), resources and
 * datasets on disk.
 */
public class CachingService implements ICachingService
{
    private final DataCacheService dataCache;
    private final DownloadCacheService downloadCache;
    private final DatasetCacheService datasetCache;
    private final TabularDataCacheService tabularDataCache;

    public CachingService(IDataLayerContext context, IObjectCacheStorage storage)
    {
        dataCache = new DataCacheService(storage);
        tabularDataCache = new TabularDataCacheService(storage);
        downloadCache = new DownloadCacheService(context);
        // Only the settings and file system are handed over, and the dataset cache reads its path
        // from them on every call.
        datasetCache = new DatasetCacheService(context.getSettings(), context.getFileSystem());
    }

    @Override
    public DataCacheService getDataCache()
    {
        return dataCache;
    }

    @Override
    public DownloadCacheService getDownloadCache()
    {
        return downloadCache;
    }

    @Override
    public DatasetCacheService getDatasetCache()
    {
        return datasetCache;
    }

    @Override
    public TabularDataCacheService getTabularDataCache()
    {
        return tabularDataCache;
    }
}
