/*
 * Declares the contract each data provider implements. The engine finds a provider by its key,
 * then calls loadData for rows, getSchema for columns, or verifyConnection to test credentials.
 * Every method is asynchronous: it returns a TaskHandle and finishes by calling one block.
 */
package com.lorvotor.reportplus.datalayer;

import com.lorvotor.reportplus.datalayer.api.TaskHandle;

/**
 * A data provider, registered in DataLayerContext under getProviderKey() (the Provider of the
 * data sources it serves). Most providers extend BaseDataProvider, which answers what they do
 * not override as "not supported" through the error block.
 *
 * A tabular provider only yields rows: loadData hands an IInMemoryDataIterator (schema and
 * rows) to the handler, and the shared query engine (DataLayerService) filters, groups,
 * aggregates, sorts, pages and caches. Failures go to errorHandler as a ReportPlusError; a
 * provider calls exactly one of the two blocks.
 */
public interface IDataProvider
{
    /**
     * Must match the Provider of the data sources it serves, because that is the key it is
     * registered and looked up under.
     */
    String getProviderKey();

    /**
     * The rows of request.getDataSourceItem(), as an IInMemoryDataIterator.
     */
    TaskHandle loadData(IDataLayerContext context, ProviderDataRequest request, DataLayerObjectSuccessBlock handler, DataLayerErrorBlock errorHandler);

    /**
     * The columns of request.getDataSourceItem().
     */
    TaskHandle getSchema(IDataLayerContext context, ProviderDataRequest request, DataLayerSchemaSuccessBlock handler, DataLayerErrorBlock errorHandler);

    /**
     * Succeeds when the data source answers with request.getAuthenticationInfo().
     */
    TaskHandle verifyConnection(IDataLayerContext context, ProviderVerifyConnectionRequest request, DataLayerSuccessBlock handler, DataLayerErrorBlock errorHandler);
}
