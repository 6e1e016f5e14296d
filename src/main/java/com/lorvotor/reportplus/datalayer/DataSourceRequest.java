/*
 * Base for request objects that name a request context, a data source and a data source item,
 * built either directly or from a parsed JSON map. The context is fixed once built, while the
 * source and item can be replaced later through setters that return the value they set.
 */
package com.lorvotor.reportplus.datalayer;

import com.lorvotor.reportplus.dashboardmodel.BaseDataSource;
import com.lorvotor.reportplus.dashboardmodel.BaseDataSourceItem;
import com.lorvotor.reportplus.dashboardmodel.IJSONDeserializable;

import java.util.HashMap;

/**
 * What the requests about a data source or one of its items share. In JSON, {context,
 * dataSource, dataSourceItem}; a request that carries only one of the two leaves the other null.
 */
public abstract class DataSourceRequest implements IJSONDeserializable
{
    private final BaseRequestContext context;
    private BaseDataSource dataSource;
    private BaseDataSourceItem dataSourceItem;

    protected DataSourceRequest(BaseRequestContext context, BaseDataSource dataSource, BaseDataSourceItem dataSourceItem)
    {
        this.context = context;
        this.dataSource = dataSource;
        this.dataSourceItem = dataSourceItem;
    }

    protected DataSourceRequest(HashMap json)
    {
        // Delegates to the main constructor so both paths fill the same three fields through
        // RequestJson's readers.
        this(RequestJson.context(json), RequestJson.dataSource(json, "dataSource"), RequestJson.dataSourceItem(json, "dataSourceItem"));
    }

    public BaseRequestContext getContext()
    {
        return context;
    }

    public BaseDataSource getDataSource()
    {
        return dataSource;
    }

    /**
     * Returns its argument so a caller can assign and use the value in one expression.
     */
    public BaseDataSource setDataSource(BaseDataSource value)
    {
        dataSource = value;
        return value;
    }

    public BaseDataSourceItem getDataSourceItem()
    {
        return dataSourceItem;
    }

    public BaseDataSourceItem setDataSourceItem(BaseDataSourceItem value)
    {
        dataSourceItem = value;
        return value;
    }
}
