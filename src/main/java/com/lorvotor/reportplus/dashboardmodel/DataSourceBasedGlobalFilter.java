/*
 * Abstract GlobalFilter base that adds no state of its own. Both constructors only pass through,
 * so Id and Title are still loaded by GlobalFilter.
 */
package com.lorvotor.reportplus.dashboardmodel;

import java.util.HashMap;

/**
 * A dashboard filter whose values come from a data source item.
 */
public abstract class DataSourceBasedGlobalFilter extends GlobalFilter
{
    protected DataSourceBasedGlobalFilter()
    {
    }

    protected DataSourceBasedGlobalFilter(HashMap json)
    {
        super(json);
    }
}
