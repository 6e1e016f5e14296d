/*
 * Declares the entry points for widget data. Both are asynchronous: they return a TaskHandle and
 * report through the success or the error block.
 */
package com.lorvotor.reportplus.datalayer;

import com.lorvotor.reportplus.datalayer.api.TaskHandle;

/**
 * Widget data: the rows of the widget's data source, filtered, grouped, aggregated, sorted and
 * paged as its data and visualization specs say.
 */
public interface IDataLayerService
{
    /**
     * Gives the finished table to handler, or a failure to errorHandler.
     */
    TaskHandle getWidgetData(IDataLayerContext context, WidgetDataRequest request, DataLayerWidgetSuccessBlock handler, DataLayerErrorBlock errorHandler);

    /**
     * Computes and caches the widget's data without handing it out.
     */
    TaskHandle preLoadWidgetData(IDataLayerContext context, WidgetDataRequest request, DataLayerSuccessBlock handler, DataLayerErrorBlock errorHandler);
}
