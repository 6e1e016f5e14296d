/*
 * Reads the request context and the filter from a request's JSON map once, in the constructor, and
 * exposes them as read-only fields.
 */
package com.lorvotor.reportplus.datalayer;

import com.lorvotor.reportplus.dashboardmodel.DataSourceBasedGlobalFilter;
import com.lorvotor.reportplus.dashboardmodel.GlobalFilter;
import com.lorvotor.reportplus.dashboardmodel.IJSONDeserializable;

import java.util.HashMap;

/**
 * Asks for the values of a dashboard filter. In JSON, {context, globalFilter}.
 */
public class GlobalFilterDataRequest implements IJSONDeserializable
{
    private final BaseRequestContext context;
    private final DataSourceBasedGlobalFilter globalFilter;

    public GlobalFilterDataRequest(HashMap json)
    {
        context = RequestJson.context(json);
        // loadObject returns null without calling fromJson when the key is missing or holds
        // something other than a map.
        GlobalFilter filter = JsonUtility.loadObject(json, "globalFilter", GlobalFilter::fromJson);
        // Any other kind of GlobalFilter also leaves the field null, so callers of getGlobalFilter
        // must handle null.
        globalFilter = filter instanceof DataSourceBasedGlobalFilter ? (DataSourceBasedGlobalFilter)filter : null;
    }

    public BaseRequestContext getContext()
    {
        return context;
    }

    public DataSourceBasedGlobalFilter getGlobalFilter()
    {
        return globalFilter;
    }
}
