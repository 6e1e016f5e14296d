/*
 * Lets a caller walk a data source tree. getRoot returns the top MetadataItem synchronously, then
 * getChildren is called with that item, or a later one, as the parent. The asynchronous calls
 * report through success and error blocks and return a cancellable TaskHandle.
 */
package com.lorvotor.reportplus.datalayer.api;

import com.lorvotor.reportplus.datalayer.DataLayerErrorBlock;
import com.lorvotor.reportplus.datalayer.DataLayerMetadataItemListSuccessBlock;
import com.lorvotor.reportplus.datalayer.DataLayerPropertyDescriptorListSuccessBlock;
import com.lorvotor.reportplus.datalayer.DataLayerValueDescriptorListSuccessBlock;
import com.lorvotor.reportplus.datalayer.IDataLayerContext;

/**
 * Browsing a data source: its root item, the children of an item (databases, tables, files,
 * sheets ...), an item's parameters and their values, and additional items. A provider that
 * cannot do one of these answers through the error block (BaseDataProvider does so by default).
 */
public interface IMetadataProvider
{
    /**
     * Synchronous, like getRoot, and it needs only the context, no request.
     */
    ProviderMetadata getProviderMetadata(IDataLayerContext context);

    MetadataItem getRoot(IDataLayerContext context, MetadataProviderRootRequest request);

    TaskHandle getChildren(IDataLayerContext context, MetadataProviderChildrenRequest request, DataLayerMetadataItemListSuccessBlock handler, DataLayerErrorBlock errorHandler);

    TaskHandle getParameters(IDataLayerContext context, MetadataProviderParametersRequest request, DataLayerPropertyDescriptorListSuccessBlock handler, DataLayerErrorBlock errorHandler);

    TaskHandle getParameterValues(IDataLayerContext context, MetadataProviderParameterValuesRequest request, DataLayerValueDescriptorListSuccessBlock handler, DataLayerErrorBlock errorHandler);

    /**
     * Unlike the other requests here, this one is built from a data source, authentication info
     * and an identifier rather than parsed from JSON with a context.
     */
    TaskHandle getAdditionalMetadataItems(IDataLayerContext context, MetadataProviderAdditionalMetadataRequest request, DataLayerMetadataItemListSuccessBlock handler, DataLayerErrorBlock errorHandler);
}
