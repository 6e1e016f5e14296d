/*
 * getWidgetData calls it with the computed table or the cached one.
 */
package com.lorvotor.reportplus.datalayer;

/**
 * Receives the data of a widget.
 */
public interface DataLayerWidgetSuccessBlock
{
    void invoke(IDataTableResult result);
}
