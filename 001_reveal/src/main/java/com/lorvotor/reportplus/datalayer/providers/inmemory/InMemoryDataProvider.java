package com.lorvotor.reportplus.datalayer.providers.inmemory;

import com.lorvotor.reportplus.datalayer.BaseDataProvider;
import com.lorvotor.reportplus.datalayer.DataLayerErrorBlock;
import com.lorvotor.reportplus.datalayer.DataLayerObjectSuccessBlock;
import com.lorvotor.reportplus.datalayer.DataLayerSchemaSuccessBlock;
import com.lorvotor.reportplus.datalayer.DataLayerSuccessBlock;
import com.lorvotor.reportplus.datalayer.IDataLayerContext;
import com.lorvotor.reportplus.datalayer.IInMemoryDataService;
import com.lorvotor.reportplus.datalayer.ProviderDataRequest;
import com.lorvotor.reportplus.datalayer.ProviderVerifyConnectionRequest;
import com.lorvotor.reportplus.datalayer.ReportPlusError;
import com.lorvotor.reportplus.datalayer.api.ProviderKeys;
import com.lorvotor.reportplus.datalayer.api.TaskHandle;

/**
 * The host's in-memory data, through the context's IInMemoryDataService.
 */
public class InMemoryDataProvider extends BaseDataProvider
{
    @Override
    public String getProviderKey()
    {
        return ProviderKeys.inMemoryProviderKey;
    }

    @Override
    public String getTitle()
    {
        return "In-memory data";
    }

    @Override
    public TaskHandle loadData(IDataLayerContext context, ProviderDataRequest request, DataLayerObjectSuccessBlock handler, DataLayerErrorBlock errorHandler)
    {
        IInMemoryDataService service = getService(context, errorHandler);
        if (service == null)
            return new TaskHandle();
        TaskHandle task = service.getDataIterator(context, request.getRequestContext().getUserContext(), request.getDataSource(), request.getDataSourceItem(), handler, errorHandler);
        return task != null ? task : new TaskHandle();
    }

    @Override
    public TaskHandle getSchema(IDataLayerContext context, ProviderDataRequest request, DataLayerSchemaSuccessBlock handler, DataLayerErrorBlock errorHandler)
    {
        IInMemoryDataService service = getService(context, errorHandler);
        if (service == null)
            return new TaskHandle();
        TaskHandle task = service.getSchema(context, request.getRequestContext().getUserContext(), request.getDataSource(), request.getDataSourceItem(), handler, errorHandler);
        return task != null ? task : new TaskHandle();
    }

    /**
     * The host's data needs no connection.
     */
    @Override
    public TaskHandle verifyConnection(IDataLayerContext context, ProviderVerifyConnectionRequest request, DataLayerSuccessBlock handler, DataLayerErrorBlock errorHandler)
    {
        handler.invoke();
        return new TaskHandle();
    }

    private static IInMemoryDataService getService(IDataLayerContext context, DataLayerErrorBlock errorHandler)
    {
        IInMemoryDataService service = context.getInMemoryData();
        if (service == null)
            errorHandler.invoke(new ReportPlusError("No in-memory data provider is set"));
        return service;
    }
}
