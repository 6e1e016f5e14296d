/*
 * Read-only request parsed from a JSON map, naming the element to delete, its kind and the widget
 * to check for dependencies.
 */
package com.lorvotor.reportplus.datalayer;

import com.lorvotor.reportplus.dashboardmodel.DashboardElementType;
import com.lorvotor.reportplus.dashboardmodel.IJSONDeserializable;
import com.lorvotor.reportplus.dashboardmodel.Widget;

import java.util.HashMap;

/**
 * Asks what of a widget depends on an element about to be deleted. In JSON, {itemToDelete,
 * elementType, widget}.
 */
public class DeletionDependenciesRequest implements IJSONDeserializable
{
    private final String itemToDelete;
    private final DashboardElementType elementType;
    private final Widget widget;

    public DeletionDependenciesRequest(HashMap json)
    {
        itemToDelete = JsonUtility.loadString(json, "itemToDelete");
        // FIELD is the default handed to loadEnum, so a field is assumed unless the JSON says
        // otherwise.
        elementType = JsonUtility.loadEnum(json, "elementType", DashboardElementType.class, DashboardElementType.FIELD);
        // The widget map is turned into a Widget through its HashMap constructor.
        widget = JsonUtility.loadObject(json, "widget", Widget::new);
    }

    public String getItemToDelete()
    {
        return itemToDelete;
    }

    public DashboardElementType getElementType()
    {
        return elementType;
    }

    public Widget getWidget()
    {
        return widget;
    }
}
