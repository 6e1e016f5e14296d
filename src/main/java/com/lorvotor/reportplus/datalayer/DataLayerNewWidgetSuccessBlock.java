/*
 * Callback that createWidget calls with a widget built from the item's schema.
 */
package com.lorvotor.reportplus.datalayer;

import com.lorvotor.reportplus.dashboardmodel.Widget;

/**
 * Receives a newly created widget.
 */
public interface DataLayerNewWidgetSuccessBlock
{
    void invoke(Widget widget);
}
