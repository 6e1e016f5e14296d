/*
 * Delivers an item's file through the download cache, and every successful path ends in
 * getCachedResource. First the item's data source is found and its provider checked; a fresh
 * enough cached copy is served directly. Otherwise credentials are resolved, the provider reads
 * the bytes, the cache stores them, and the stored copy is served. A failure at any step goes to
 * errorHandler and stops the chain.
 */
package com.lorvotor.reportplus.datalayer.providers.file;

import com.lorvotor.reportplus.dashboardmodel.BaseDataSource;
import com.lorvotor.reportplus.dashboardmodel.BaseDataSourceItem;
import com.lorvotor.reportplus.datalayer.BaseRequestContext;
import com.lorvotor.reportplus.datalayer.DashboardModelUtils;
import com.lorvotor.reportplus.datalayer.DataLayerErrorBlock;
import com.lorvotor.reportplus.datalayer.DataLayerService;
import com.lorvotor.reportplus.datalayer.DataLayerResourceSuccessBlock;
import com.lorvotor.reportplus.datalayer.IDataLayerContext;
import com.lorvotor.reportplus.datalayer.IDataProvider;
import com.lorvotor.reportplus.datalayer.ProviderDataRequest;
import com.lorvotor.reportplus.datalayer.ReportPlusError;
import com.lorvotor.reportplus.datalayer.engine.DownloadCacheService;
import com.lorvotor.reveal.core.ICredentialsResolver;

import java.io.IOException;
import java.util.Calendar;

/**
 * Reads the file of a resource item (LOCALFILE, WEBSERVICE, REST ...) through the download
 * cache: a copy cached after createdAfter (any copy when it is null) is used as it is; otherwise
 * the item's provider reads the file with the credentials of its data source, and the cache
 * keeps it. The data source is the one of the request's data sources that the item names.
 */
public final class ResourceLoader {
    private ResourceLoader() {
    }

    public static void load(IDataLayerContext context, BaseRequestContext requestContext, BaseDataSourceItem item,
            Calendar createdAfter, DataLayerResourceSuccessBlock handler, DataLayerErrorBlock errorHandler) {
        BaseDataSource dataSource = getDataSource(requestContext, item);
        if (dataSource == null) {
            // The message shows the item's data source id, or null when there is no item.
            errorHandler.invoke(new ReportPlusError("Data source not found: '" + (item == null ? null : item.getDataSourceId()) + "'"));
            return;
        }
        IDataProvider provider = context.getDataProvider(dataSource.getProvider());
        if (!(provider instanceof IResourceProvider)) {
            errorHandler.invoke(new ReportPlusError("Provider '" + dataSource.getProvider() + "' gives no files"));
            return;
        }
        DownloadCacheService cache = context.getCache().getDownloadCache();
        String cacheKey = getCacheKey(dataSource, item);
        Calendar cached = cache.getCachedDate(cacheKey);
        // A copy cached at or after createdAfter is reused; with createdAfter set to the present
        // moment, any older copy is read again.
        if (cached != null && (createdAfter == null || !cached.before(createdAfter))) {
            cache.getCachedResource(cacheKey, null, handler, errorHandler);
            return;
        }
        // The resolver comes from a service locator built for this context and request.
        ICredentialsResolver resolver = (ICredentialsResolver) context.getServiceLocatorFactory().create(context, requestContext)
                .getService(ICredentialsResolver.class);
        resolver.resolveCredentials(dataSource, auth -> {
            IResourceProvider.Resource resource;
            try {
                resource = ((IResourceProvider) provider).getResource(context,
                        new ProviderDataRequest(requestContext, dataSource, item, auth,
                                context.getUserSettings(requestContext == null ? null : requestContext.getUserContext()), null));
                // Storing sits inside the try so that a cache failure is reported the same way as
                // a read failure.
                cache.storeResource(cacheKey, resource.getContent(), resource.getContentType());
            } catch (IOException | RuntimeException e) {
                // An exception without a message is reported by its toString, which at least names
                // its class.
                errorHandler.invoke(new ReportPlusError(e.getMessage() != null ? e.getMessage() : e.toString()));
                return;
            }
            // The handler always receives the cached copy, just as on a cache hit.
            cache.getCachedResource(cacheKey, null, handler, errorHandler);
        }, errorHandler);
    }

    /** The date the item's file was cached, or null when it is not. */
    public static Calendar getCachedDate(IDataLayerContext context, BaseRequestContext requestContext, BaseDataSourceItem item) {
        BaseDataSource dataSource = getDataSource(requestContext, item);
        // Null when the data source is not among the request's, or when nothing is cached under
        // the key.
        return dataSource == null ? null : context.getCache().getDownloadCache().getCachedDate(getCacheKey(dataSource, item));
    }

    private static BaseDataSource getDataSource(BaseRequestContext requestContext, BaseDataSourceItem item) {
        // Null when either argument is null, which load reports as a missing data source.
        return item == null || requestContext == null ? null
                : DashboardModelUtils.getDataSource(requestContext.getDataSources(), item.getDataSourceId());
    }

    private static String getCacheKey(BaseDataSource dataSource, BaseDataSourceItem item) {
        // The key is built from the JSON of both the data source and the item, joined by a
        // newline, so load and getCachedDate use the same key for the same pair.
        return DataLayerService.cacheKey(dataSource.toJson(), "\n", item.toJson());
    }
}
