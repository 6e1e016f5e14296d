/*
 * Wraps a single widget value so it can be cloned and serialized. clone copies the value through
 * CloneUtils.cloneObject and keeps null as null. toJson returns an empty map for a null value.
 */
package com.lorvotor.reveal.engine.api;

import com.lorvotor.reportplus.dashboardmodel.CloneUtils;
import com.lorvotor.reportplus.dashboardmodel.IDashboardModelObject;
import com.lorvotor.reportplus.dashboardmodel.IJSONDeserializable;

import java.util.HashMap;

public class WidgetResult<T> implements IDashboardModelObject, IJSONDeserializable
{
    private T value;

    public WidgetResult(T value)
    {
        this.value = value;
    }

    @Override
    public Object clone()
    {
        return new WidgetResult<>(value == null ? null : CloneUtils.cloneObject(value));
    }

@Override
public HashMap toJson() {
    HashMap map = new HashMap();
    if(value != null)
    {
        // The cast means a non-null value must implement IDashboardModelObject; any other T throws
        // ClassCastException here.
        map.put("value", ((IDashboardModelObject)value).toJson());
    }
    return map;
}

    public T getValue()
    {
        return value;
    }
}
