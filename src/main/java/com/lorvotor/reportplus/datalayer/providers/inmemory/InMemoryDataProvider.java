/*
 * Passes data and schema requests straight to the context's IInMemoryDataService, along with the
 * request's user context, data source and item. withService handles a missing service and always
 * returns a non-null task, and connection checks succeed at once.
 */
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

import java.util.function.Function;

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
        // getRequestContext() is dereferenced, so the request must carry a request context.
        return withService(context, errorHandler, service -> service.getDataIterator(context, request.getRequestContext().getUserContext(), request.getDataSource(), request.getDataSourceItem(), handler, errorHandler));
    }

    @Override
    public TaskHandle getSchema(IDataLayerContext context, ProviderDataRequest request, DataLayerSchemaSuccessBlock handler, DataLayerErrorBlock errorHandler)
    {
        // Routed the same way as loadData, with the schema handler in place of the data handler.
        return withService(context, errorHandler, service -> service.getSchema(context, request.getRequestContext().getUserContext(), request.getDataSource(), request.getDataSourceItem(), handler, errorHandler));
    }

    /**
     * The host's data needs no connection.
     */
    @Override
    public TaskHandle verifyConnection(IDataLayerContext context, ProviderVerifyConnectionRequest request, DataLayerSuccessBlock handler, DataLayerErrorBlock errorHandler)
    {
        // The handler runs synchronously, before the empty TaskHandle is returned.
        handler.invoke();
        return new TaskHandle();
    }

    /**
     * The call's task over the context's service, or an error when there is none.
     */
    private static TaskHandle withService(IDataLayerContext context, DataLayerErrorBlock errorHandler, Function<IInMemoryDataService, TaskHandle> call)
    {
        IInMemoryDataService service = context.getInMemoryData();
        // Without a service the error is reported at once, and the call is never made.
        if (service == null)
        {
            errorHandler.invoke(new ReportPlusError("No in-memory data provider is set"));
            return new TaskHandle();
        }
        // The service gets the caller's handlers directly, so results and errors go straight to
        // them.
        TaskHandle task = call.apply(service);
        // A null task from the service is replaced, so callers never receive null.
        return task != null ? task : new TaskHandle();
    }
}
