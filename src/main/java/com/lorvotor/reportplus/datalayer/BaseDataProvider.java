/*
 * Default provider behavior that a concrete provider overrides piece by piece. Every data or
 * metadata call that is not overridden reports "<title> does not support <what>" to its error
 * block and returns a fresh TaskHandle, never calling the success block. getSchema and getRoot
 * build on other members: getSchema runs loadData and passes on the schema of the iterator it
 * yields, and getRoot wraps the request's data source. The title defaults to the provider key and
 * feeds the metadata, the root title and the error text.
 */
package com.lorvotor.reportplus.datalayer;

import com.lorvotor.reportplus.dashboardmodel.BaseDataSource;
import com.lorvotor.reportplus.datalayer.api.IMetadataProvider;
import com.lorvotor.reportplus.datalayer.api.MetadataItem;
import com.lorvotor.reportplus.datalayer.api.MetadataProviderAdditionalMetadataRequest;
import com.lorvotor.reportplus.datalayer.api.MetadataProviderChildrenRequest;
import com.lorvotor.reportplus.datalayer.api.MetadataProviderParameterValuesRequest;
import com.lorvotor.reportplus.datalayer.api.MetadataProviderParametersRequest;
import com.lorvotor.reportplus.datalayer.api.MetadataProviderRootRequest;
import com.lorvotor.reportplus.datalayer.api.ProviderMetadata;
import com.lorvotor.reportplus.datalayer.api.TaskHandle;
import com.lorvotor.reveal.e2adapter.DefaultCredentialsResolver;

/**
 * The base of data providers: a provider overrides what it offers; everything else answers
 * "not supported" through the error block. getSchema reads the schema of loadData's rows, the
 * root item is the data source itself, and the provider metadata names the key and title.
 */
public abstract class BaseDataProvider implements IDataProvider, IMetadataProvider
{
    /**
     * A readable name of the provider, used in its metadata and messages.
     */
    public String getTitle()
    {
        // Override for a friendlier name; error messages and the root title fall back to it.
        return getProviderKey();
    }

    @Override
    public TaskHandle loadData(IDataLayerContext context, ProviderDataRequest request, DataLayerObjectSuccessBlock handler, DataLayerErrorBlock errorHandler)
    {
        return notSupported("data", errorHandler);
    }

    @Override
    public TaskHandle getSchema(IDataLayerContext context, ProviderDataRequest request, final DataLayerSchemaSuccessBlock handler, DataLayerErrorBlock errorHandler)
    {
        // A provider that overrides only loadData gets schemas without more work, as long as its
        // success value is an IInMemoryDataIterator; otherwise the cast throws ClassCastException.
        // If loadData is not overridden, the error block gets the "data" message and this handler
        // never runs.
        return loadData(context, request, value -> handler.invoke(((IInMemoryDataIterator)value).getSchema()), errorHandler);
    }

    @Override
    public TaskHandle verifyConnection(IDataLayerContext context, ProviderVerifyConnectionRequest request, DataLayerSuccessBlock handler, DataLayerErrorBlock errorHandler)
    {
        return notSupported("connection verification", errorHandler);
    }

    @Override
    public ProviderMetadata getProviderMetadata(IDataLayerContext context)
    {
        return new ProviderMetadata(getProviderKey(), getTitle());
    }

    @Override
    public MetadataItem getRoot(IDataLayerContext context, MetadataProviderRootRequest request)
    {
        // The root item wraps the request's data source and is always marked as having children,
        // so browsing continues with getChildren, which reports "not supported" unless overridden.
        MetadataItem root = new MetadataItem(request.getDataSource(), null);
        BaseDataSource dataSource = request.getDataSource();
        // DataSourceUtility keeps an SDK data source's title as the model's Description.
        root.setTitle(dataSource == null ? getTitle() : dataSource.getTitle() != null ? dataSource.getTitle() : dataSource.getDescription());
        root.setHasChildren(true);
        return root;
    }

    @Override
    public TaskHandle getChildren(IDataLayerContext context, MetadataProviderChildrenRequest request, DataLayerMetadataItemListSuccessBlock handler, DataLayerErrorBlock errorHandler)
    {
        return notSupported("browsing", errorHandler);
    }

    @Override
    public TaskHandle getParameters(IDataLayerContext context, MetadataProviderParametersRequest request, DataLayerPropertyDescriptorListSuccessBlock handler, DataLayerErrorBlock errorHandler)
    {
        return notSupported("parameters", errorHandler);
    }

    @Override
    public TaskHandle getParameterValues(IDataLayerContext context, MetadataProviderParameterValuesRequest request, DataLayerValueDescriptorListSuccessBlock handler, DataLayerErrorBlock errorHandler)
    {
        return notSupported("parameter values", errorHandler);
    }

    @Override
    public TaskHandle getAdditionalMetadataItems(IDataLayerContext context, MetadataProviderAdditionalMetadataRequest request, DataLayerMetadataItemListSuccessBlock handler, DataLayerErrorBlock errorHandler)
    {
        return notSupported("additional metadata", errorHandler);
    }

    /**
     * Answers "<title> does not support <what>" through the error block.
     */
    protected TaskHandle notSupported(String what, DataLayerErrorBlock errorHandler)
    {
        // The error block is called synchronously, before the handle is returned, so it must not
        // be null; with getTitle giving "X", the text is "X does not support browsing".
        errorHandler.invoke(new ReportPlusError(getTitle() + " does not support " + what));
        // The handle is new and tied to no work, since nothing was started.
        return new TaskHandle();
    }

    /**
     * The credentials of the data source for the request's user (empty ones without a security
     * layer), for the calls that do not get them resolved (getChildren, getParameters ...).
     */
    protected void getAuthenticationInfo(IDataLayerContext context, IDataLayerRequestContext requestContext, BaseDataSource dataSource, DataLayerAuthenticationInfoSuccessBlock handler, DataLayerErrorBlock errorHandler)
    {
        // Results arrive only through handler or errorHandler; this method itself returns nothing.
        new DefaultCredentialsResolver(context, requestContext).resolveCredentials(dataSource, handler, errorHandler);
    }
}
