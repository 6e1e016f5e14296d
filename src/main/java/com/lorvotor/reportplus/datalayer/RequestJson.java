/*
 * Static helpers that request constructors use to pull their shared parts out of a parsed JSON
 * body, plus a null-tolerant writer for model objects. The class cannot be instantiated.
 */
package com.lorvotor.reportplus.datalayer;

import com.lorvotor.reportplus.dashboardmodel.BaseDataSource;
import com.lorvotor.reportplus.dashboardmodel.BaseDataSourceItem;
import com.lorvotor.reportplus.dashboardmodel.DataSource;
import com.lorvotor.reportplus.dashboardmodel.DataSourceItem;
import com.lorvotor.reportplus.dashboardmodel.IDashboardModelObject;

import java.util.HashMap;

/**
 * Reads and writes the parts that request bodies share: the context, a data source and a data
 * source item under their keys.
 */
public final class RequestJson
{
    private RequestJson()
    {
    }

    public static BaseRequestContext context(HashMap json)
    {
        // Always builds a context, passing null to BaseRequestContext when the key is absent. A
        // non-map value throws ClassCastException.
        return new BaseRequestContext((HashMap)json.get("context"));
    }

    public static BaseDataSource dataSource(HashMap json, String key)
    {
        Object value = json.get(key);
        // Any value that is not a map, including a missing key, gives null instead of an
        // exception. A map always becomes the concrete DataSource type.
        return value instanceof HashMap ? new DataSource((HashMap)value) : null;
    }

    public static BaseDataSourceItem dataSourceItem(HashMap json, String key)
    {
        Object value = json.get(key);
        // Follows the same rule as dataSource: a non-map or missing value gives null, and a map
        // becomes a DataSourceItem.
        return value instanceof HashMap ? new DataSourceItem((HashMap)value) : null;
    }

    public static HashMap toJson(IDashboardModelObject value)
    {
        // A null object gives a null map rather than throwing.
        return value == null ? null : value.toJson();
    }
}
