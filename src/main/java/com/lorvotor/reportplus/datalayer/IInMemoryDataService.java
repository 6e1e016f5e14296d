/*
 * Lets the host serve data it holds in memory. The engine passes the user, the data source and the
 * item; the host answers asynchronously with rows or with columns through the blocks.
 */
package com.lorvotor.reportplus.datalayer;

import com.lorvotor.reportplus.dashboardmodel.BaseDataSource;
import com.lorvotor.reportplus.dashboardmodel.BaseDataSourceItem;
import com.lorvotor.reportplus.datalayer.api.TaskHandle;

/**
 * The host's in-memory data: getDataIterator hands an IInMemoryDataIterator to the handler.
 */
public interface IInMemoryDataService
{
    TaskHandle getDataIterator(IDataLayerContext context, IDataLayerUserContext userContext, BaseDataSource ds, BaseDataSourceItem dsItem, DataLayerObjectSuccessBlock handler, DataLayerErrorBlock errorHandler);

    TaskHandle getSchema(IDataLayerContext context, IDataLayerUserContext userContext, BaseDataSource ds, BaseDataSourceItem dsItem, DataLayerSchemaSuccessBlock handler, DataLayerErrorBlock errorHandler);
}
