/*
 * Routes data requests to the provider named by their data source and shapes the answers. For a
 * widget it finds the data source and provider, builds a query for tabular specs and hashes every
 * result-shaping input into a cache key. A cache hit goes straight to the handler; a miss resolves
 * credentials, asks the provider for rows or a finished table, and stores the result before
 * handing it on. withProvider, withRows and readRows form the pipeline the other calls and
 * EditorSupportService reuse, and guard turns thrown runtime faults into error callbacks.
 */
package com.lorvotor.reportplus.datalayer;

import com.lorvotor.reportplus.dashboardmodel.BaseDataSource;
import com.lorvotor.reportplus.dashboardmodel.BaseDataSourceItem;
import com.lorvotor.reportplus.dashboardmodel.DataSourceBasedGlobalFilter;
import com.lorvotor.reportplus.dashboardmodel.DataSpec;
import com.lorvotor.reportplus.dashboardmodel.Field;
import com.lorvotor.reportplus.dashboardmodel.TabularDataSpec;
import com.lorvotor.reportplus.dashboardmodel.TabularGlobalFilter;
import com.lorvotor.reportplus.datalayer.api.GlobalFilterValuesResult;
import com.lorvotor.reportplus.datalayer.api.IMetadataProvider;
import com.lorvotor.reportplus.datalayer.api.TaskHandle;
import com.lorvotor.reportplus.datalayer.engine.TabularDataCacheService;
import com.lorvotor.reportplus.datalayer.engine.TabularQuery;
import com.lorvotor.reportplus.datalayer.engine.TabularQueryEngine;
import com.lorvotor.reportplus.datalayer.expressions.ExpressionService;
import com.lorvotor.reportplus.datalayer.providers.file.ResourceLoader;
import com.lorvotor.reveal.e2adapter.DefaultCredentialsResolver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.function.BiConsumer;

/**
 * Hands each request to the provider of its data source. Tabular providers yield rows, and the
 * shared query engine computes the widget's table from them, which the tabular data cache keeps
 * for the data spec's expiration; a provider that computes the table itself
 * (IWidgetDataProvider) is cached the same way.
 */
public class DataLayerService implements IDataLayerService
{
    /**
     * The metadata provider registered under the key, or null.
     */
    public static IMetadataProvider getMetadataProvider(IDataLayerContext context, String providerKey)
    {
        return context.getMetadataProvider(providerKey);
    }

    @Override
    public TaskHandle getWidgetData(final IDataLayerContext context, final WidgetDataRequest request, final DataLayerWidgetSuccessBlock handler, final DataLayerErrorBlock errorHandler)
    {
        final TaskHandle task = new TaskHandle();
        try
        {
            DataSpec spec = request.getWidget().getDataSpec();
            // Only a tabular spec yields a query; for any other spec the work falls to an
            // IWidgetDataProvider or ends in an error.
            final TabularDataSpec tabularSpec = spec instanceof TabularDataSpec ? (TabularDataSpec)spec : null;
            final BaseDataSourceItem dsi = spec == null ? null : spec.getDataSourceItem();
            // Throws when the spec has no item or the context lacks its data source; the catch
            // below turns that into an error callback.
            final BaseDataSource ds = findDataSource(request.getContext(), null, dsi);
            final IDataProvider provider = findProvider(context, ds);
            final TabularQuery query = tabularSpec == null ? null : WidgetQueryBuilder.build(request);
            // Every input that changes the table goes into the key, down to the page start and the
            // cell limit. Changing any of them gives a separate cache entry.
            final String cacheKey = cacheKey(ds.getProvider(), ds.toJson(), dsi.toJson(), request.getWidget().toJson(), JsonUtility.toJsonValue(request.getGlobalFilters()),
                    request.getPagingStartIndex(), request.getPagingPageSize(), request.getMaxCells());
            final TabularDataCacheService cache = context.getCache() == null ? null : context.getCache().getTabularDataCache();
            // Wraps the handler so a computed result is written to the cache first and the handler
            // runs only after the store succeeds; a store failure goes to errorHandler instead.
            final DataLayerWidgetSuccessBlock store = result -> {
                // With a cache present the result is cast to DataTableResult, so an
                // IWidgetDataProvider must hand that type when caching is on.
                if (cache == null)
                    handler.invoke(result);
                else
                    cache.storeTable(cacheKey, (DataTableResult)result, () -> handler.invoke(result), errorHandler);
            };
            // Deferred so it runs only on a cache miss or when there is no cache; credentials are
            // resolved before the provider is asked.
            final Runnable compute = () -> resolveCredentials(context, request.getContext(), ds, auth -> guard(errorHandler, () -> {
                ProviderDataRequest providerRequest = new ProviderDataRequest(request.getContext(), ds, dsi, auth, context.getUserSettings(request.getContext().getUserContext()), tabularSpec);
                // A provider that builds the table itself wins even for tabular specs. Otherwise
                // rows are read into the query engine with calculated fields added, and the
                // request's query turns them into the widget table.
                if (provider instanceof IWidgetDataProvider)
                    task.addInternalTask(((IWidgetDataProvider)provider).getWidgetData(context, request, providerRequest, store, errorHandler));
                else if (query == null)
                    errorHandler.invoke(new ReportPlusError(provider.getProviderKey() + " gives no data for this kind of widget"));
                else
                    task.addInternalTask(provider.loadData(context, providerRequest, rows -> guard(errorHandler, () ->
                        store.invoke(new DataTableResult(readRows((IInMemoryDataIterator)rows, providerRequest).execute(query)))), errorHandler));
            }), errorHandler);
            // Without a cache every call goes to the provider. With one, the spec's expiration is
            // negated into a cutoff that many minutes back, so an expiration of 30 asks for a
            // table stored within the last 30 minutes.
            if (cache == null)
                compute.run();
            else
                cache.getCachedTable(cacheKey, NativeDataLayerUtility.getDateTimeWithMinutesFromNow(-spec.getExpiration()), cached -> {
                    // A null from the cache sends the request to the provider, whose result
                    // refills the cache through store.
                    if (cached != null)
                        handler.invoke((DataTableResult)cached);
                    else
                        compute.run();
                }, errorHandler);
        }
        catch (RuntimeException e)
        {
            // Catches faults raised while setting up, such as a missing item, data source or
            // provider; the task is still returned, empty.
            errorHandler.invoke(new ReportPlusError(e.getMessage()));
        }
        return task;
    }

    @Override
    public TaskHandle preLoadWidgetData(IDataLayerContext context, WidgetDataRequest request, DataLayerSuccessBlock handler, DataLayerErrorBlock errorHandler)
    {
        // Runs the full widget load, cache write included, and reports only success, so with a
        // cache present the table is ready for a later getWidgetData.
        return getWidgetData(context, request, result -> handler.invoke(), errorHandler);
    }

    /**
     * The distinct values of a dashboard filter's field, from the filter's own data spec.
     */
    public TaskHandle getGlobalFilterData(IDataLayerContext context, GlobalFilterDataRequest request, DataLayerGlobalFilterSuccessBlock handler, DataLayerErrorBlock errorHandler)
    {
        DataSourceBasedGlobalFilter filter = request.getGlobalFilter();
        // Only tabular dashboard filters can list values; others get an error and an empty task
        // handle at once.
        if (!(filter instanceof TabularGlobalFilter))
        {
            errorHandler.invoke(new ReportPlusError("Filter values are not supported for this kind of dashboard filter"));
            return new TaskHandle();
        }
        TabularGlobalFilter tabularFilter = (TabularGlobalFilter)filter;
        TabularDataSpec spec = tabularFilter.getDataSpec();
        // ds is null, so the data source is found by the item's id; values are filtered by the
        // spec and capped by the user's maximum filter size.
        return withRows(context, request.getContext(), null, spec == null ? null : spec.getDataSourceItem(), spec, (engine, providerRequest) ->
            handler.invoke(new GlobalFilterValuesResult(engine.getDistinctValues(tabularFilter.getSelectedFieldName(), WidgetQueryBuilder.filters(spec, null), providerRequest.getUserSettings().getMaxFilterSize()))), errorHandler);
    }

    /**
     * Loads a widget's resource into the download cache.
     */
    public TaskHandle loadResource(IDataLayerContext context, WidgetResourceRequest request, DataLayerResourceSuccessBlock handler, DataLayerErrorBlock errorHandler)
    {
        guard(errorHandler, () -> {
            BaseDataSourceItem dsi = request.getWidget().getDataSpec().getDataSourceItem();
            // The item's resource item, when it has one, is loaded in place of the item itself,
            // with the not-older-than value or null passed along.
            ResourceLoader.load(context, request.getContext(), dsi.getResourceItem() != null ? dsi.getResourceItem() : dsi,
                    request.getCacheSettings() == null ? null : request.getCacheSettings().getNotOlderThan(), handler, errorHandler);
        });
        return new TaskHandle();
    }

    /**
     * Hands the date a resource was cached (a Calendar, or null) to the handler.
     */
    public TaskHandle getCachedResourceDate(IDataLayerContext context, CachedResourceDateRequest request, DataLayerObjectSuccessBlock handler, DataLayerErrorBlock errorHandler)
    {
        BaseDataSourceItem dsi = request.getDataSourceItem();
        guard(errorHandler, () -> handler.invoke(ResourceLoader.getCachedDate(context, request.getContext(), dsi != null && dsi.getResourceItem() != null ? dsi.getResourceItem() : dsi)));
        return new TaskHandle();
    }

    /**
     * What a call does with the rows of an item, read into the query engine.
     */
    protected interface RowsBlock
    {
        void invoke(TabularQueryEngine engine, ProviderDataRequest request);
    }

    /**
     * Asks the provider of the item's data source for the rows and hands them, read within the
     * user's limits, to the block. Every failure goes to errorHandler.
     */
    protected TaskHandle withRows(IDataLayerContext context, BaseRequestContext requestContext, BaseDataSource ds, BaseDataSourceItem dsi, TabularDataSpec spec, RowsBlock block, DataLayerErrorBlock errorHandler)
    {
        TaskHandle task = new TaskHandle();
        // The load is attached inside the credentials callback, so the returned handle fills in
        // later. The cast assumes loadData hands an in-memory iterator, and faults in reading rows
        // or in the block reach errorHandler through guard.
        withProvider(context, requestContext, ds, dsi, spec, (provider, providerRequest) ->
            task.addInternalTask(provider.loadData(context, providerRequest, rows -> guard(errorHandler, () ->
                block.invoke(readRows((IInMemoryDataIterator)rows, providerRequest), providerRequest)), errorHandler)), errorHandler);
        return task;
    }

    /**
     * Resolves the credentials of the item's data source (ds, or the context's data source of
     * the item) and hands its provider and the provider's request to the block. Every failure
     * goes to errorHandler.
     */
    protected static void withProvider(IDataLayerContext context, BaseRequestContext requestContext, BaseDataSource ds, BaseDataSourceItem dsi, TabularDataSpec spec, BiConsumer<IDataProvider, ProviderDataRequest> block, DataLayerErrorBlock errorHandler)
    {
        guard(errorHandler, () -> {
            // Lookup faults are thrown here and turned by the outer guard into error callbacks
            // before any credentials are asked for.
            BaseDataSource dataSource = findDataSource(requestContext, ds, dsi);
            IDataProvider provider = findProvider(context, dataSource);
            // The inner guard is needed because the credentials callback may run later, outside
            // the outer guard's try.
            resolveCredentials(context, requestContext, dataSource, auth -> guard(errorHandler, () ->
                block.accept(provider, new ProviderDataRequest(requestContext, dataSource, dsi, auth, context.getUserSettings(requestContext.getUserContext()), spec))), errorHandler);
        });
    }

    /**
     * Reads a provider's rows into the query engine, within the user's limits, with the
     * calculated fields of the data spec added as columns.
     */
    protected TabularQueryEngine readRows(IInMemoryDataIterator rows, ProviderDataRequest request)
    {
        TabularQueryEngine engine = new TabularQueryEngine(rows, request.getUserSettings());
        // A null data spec, as for field and quick filter values, means no calculated fields are
        // added.
        if (request.getDataSpec() != null)
        {
            for (Field f : request.getDataSpec().getFields())
            {
                if (f.getExpression() != null)
                    ExpressionService.addCalculatedField(engine, f);
            }
        }
        return engine;
    }

    /**
     * The data source the item names: ds when given, else the one of the context's data sources
     * with the item's data source id.
     */
    protected static BaseDataSource findDataSource(BaseRequestContext requestContext, BaseDataSource ds, BaseDataSourceItem dsi)
    {
        if (dsi == null)
            throw new IllegalArgumentException("The request has no data source item");
        if (ds != null)
            return ds;
        // A null request context counts as not found and gives the same error.
        BaseDataSource found = requestContext == null ? null : DashboardModelUtils.getDataSource(requestContext.getDataSources(), dsi.getDataSourceId());
        if (found == null)
            throw new IllegalArgumentException("Data source not found: '" + dsi.getDataSourceId() + "'");
        return found;
    }

    protected static IDataProvider findProvider(IDataLayerContext context, BaseDataSource ds)
    {
        IDataProvider provider = context.getDataProvider(ds.getProvider());
        if (provider == null)
            throw new IllegalArgumentException("Provider not found: '" + ds.getProvider() + "'");
        return provider;
    }

    /**
     * The credentials of the data source for the request's user; empty ones when the host gives
     * no security layer.
     */
    protected static void resolveCredentials(IDataLayerContext context, IDataLayerRequestContext requestContext, BaseDataSource ds, DataLayerAuthenticationInfoSuccessBlock handler, DataLayerErrorBlock errorHandler)
    {
        // A new resolver per call, bound to this context and request context; the handler may be
        // invoked later, which is why callers wrap it in guard.
        new DefaultCredentialsResolver(context, requestContext).resolveCredentials(ds, handler, errorHandler);
    }

    /**
     * Runs the action and hands a fault it throws to errorHandler as its message.
     */
    protected static void guard(DataLayerErrorBlock errorHandler, Runnable action)
    {
        try
        {
            action.run();
        }
        catch (RuntimeException e)
        {
            // Falls back to toString, which includes the exception class, when a fault has no
            // message, such as a NullPointerException without one.
            errorHandler.invoke(new ReportPlusError(e.getMessage() != null ? e.getMessage() : e.toString()));
        }
    }

    /** The SHA-256 hex of the parts' text, one after the other. */
    public static String cacheKey(Object... parts)
    {
        try
        {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // Each part is hashed as its String.valueOf text in UTF-8 with no separator, so only
            // the joined text counts: parts "ab","c" give the same key as "a","bc", and a null
            // part hashes as the text null.
            for (Object part : parts)
                digest.update(String.valueOf(part).getBytes(StandardCharsets.UTF_8));
            // Always 64 lowercase hex characters, two per byte of the 32-byte digest.
            return HexFormat.of().formatHex(digest.digest());
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
