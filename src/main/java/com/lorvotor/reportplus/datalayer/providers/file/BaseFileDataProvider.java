/*
 * Holds the load path shared by the file-based providers. loadData checks that the item points at
 * a resource and asks ResourceLoader for its content. It then lets the subclass's read turn the
 * stream into a FileTable and hands the table's iterator to the success handler. Loader errors go
 * straight to the caller's errorHandler, and read failures are wrapped with the provider title.
 */
package com.lorvotor.reportplus.datalayer.providers.file;

import com.lorvotor.reportplus.dashboardmodel.BaseDataSourceItem;
import com.lorvotor.reportplus.datalayer.BaseDataProvider;
import com.lorvotor.reportplus.datalayer.DataLayerErrorBlock;
import com.lorvotor.reportplus.datalayer.DataLayerObjectSuccessBlock;
import com.lorvotor.reportplus.datalayer.DataLayerSuccessBlock;
import com.lorvotor.reportplus.datalayer.IDataLayerContext;
import com.lorvotor.reportplus.datalayer.NativeDataLayerUtility;
import com.lorvotor.reportplus.datalayer.ProviderDataRequest;
import com.lorvotor.reportplus.datalayer.ProviderVerifyConnectionRequest;
import com.lorvotor.reportplus.datalayer.ReportPlusError;
import com.lorvotor.reportplus.datalayer.api.TaskHandle;

import java.io.IOException;
import java.io.InputStream;

/**
 * The base of the providers that read a table from a file (CSV, Excel, JSON): the item's
 * ResourceItem names the file (a local file, a web resource, a REST call), which ResourceLoader
 * reads; a copy cached within the data spec's expiration is used again.
 */
public abstract class BaseFileDataProvider extends BaseDataProvider {
    /** The table of the file, as the item reads it. */
    protected abstract FileTable read(InputStream content, BaseDataSourceItem item) throws IOException;

    @Override
    public TaskHandle loadData(IDataLayerContext context, ProviderDataRequest request, DataLayerObjectSuccessBlock handler,
            DataLayerErrorBlock errorHandler) {
        BaseDataSourceItem item = request.getDataSourceItem();
        // Fails before any loading when the item has no ResourceItem. The error handler runs at
        // once and an empty handle is returned.
        if (item.getResourceItem() == null) {
            errorHandler.invoke(new ReportPlusError(getTitle() + ": the item names no file"));
            return new TaskHandle();
        }
        // The cutoff is the time a data spec expiration's worth of minutes ago: an expiration of
        // 30 gives the time 30 minutes before now. With no data spec the cutoff is null.
        ResourceLoader.load(context, request.getRequestContext(), item.getResourceItem(), request.getDataSpec() == null ? null
                : NativeDataLayerUtility.getDateTimeWithMinutesFromNow(-request.getDataSpec().getExpiration()), (info, resource) -> {
                    FileTable table;
                    // try-with-resources closes the resource's stream even when read throws.
                    try (InputStream content = resource.getStream()) {
                        table = read(content, item);
                    } catch (IOException | RuntimeException e) {
                        errorHandler.invoke(new ReportPlusError(getTitle() + ": " + e.getMessage()));
                        return;
                    }
                    // This call sits outside the try, so an exception from the handler itself is
                    // not reported as a read error.
                    handler.invoke(table.toIterator());
                }, errorHandler);
        return new TaskHandle();
    }

    /** A file kind has no connection of its own: its files are reached through their items. */
    @Override
    public TaskHandle verifyConnection(IDataLayerContext context, ProviderVerifyConnectionRequest request, DataLayerSuccessBlock handler,
            DataLayerErrorBlock errorHandler) {
        handler.invoke();
        return new TaskHandle();
    }
}
