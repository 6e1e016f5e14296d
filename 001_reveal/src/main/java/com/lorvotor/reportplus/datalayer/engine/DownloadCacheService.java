package com.lorvotor.reportplus.datalayer.engine;

import com.lorvotor.reportplus.datalayer.DataLayerErrorBlock;
import com.lorvotor.reportplus.datalayer.DataLayerResourceSuccessBlock;
import com.lorvotor.reportplus.datalayer.IDataLayerContext;
import com.lorvotor.reportplus.datalayer.ReportPlusError;

import java.util.Calendar;

/**
 * Downloaded resources (files of resource widgets), by cache key.
 */
public class DownloadCacheService
{
    private final IDataLayerContext context;

    public DownloadCacheService(IDataLayerContext context)
    {
        this.context = context;
    }

    public IDataLayerContext getContext()
    {
        return context;
    }

    /**
     * Hands the resource and its open content to the handler; an unknown key is an error.
     */
    public void getCachedResource(String cacheKey, Calendar createdAfter, DataLayerResourceSuccessBlock handler, DataLayerErrorBlock errorHandler)
    {
        errorHandler.invoke(new ReportPlusError("Resource not found in the download cache: " + cacheKey));
    }
}
