/*
 * Receives both the widget request and the provider request, so it can read the widget's specs and
 * the data source item together. It answers a finished table to handler.
 */
package com.lorvotor.reportplus.datalayer;

import com.lorvotor.reportplus.datalayer.api.TaskHandle;

/**
 * A provider that computes a widget's whole table itself (an XMLA query, SQL with the grouping
 * pushed down) instead of handing rows to the shared query engine. DataLayerService caches the
 * table it answers.
 */
public interface IWidgetDataProvider
{
    TaskHandle getWidgetData(IDataLayerContext context, WidgetDataRequest request, ProviderDataRequest providerRequest, DataLayerWidgetSuccessBlock handler, DataLayerErrorBlock errorHandler);
}
