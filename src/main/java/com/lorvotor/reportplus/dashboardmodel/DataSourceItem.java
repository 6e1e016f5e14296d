/*
 * Concrete BaseDataSourceItem; both constructors defer to the base class, which does all the JSON
 * loading.
 */
package com.lorvotor.reportplus.dashboardmodel;

import java.util.HashMap;

/**
 * The data source item of a data spec or filter.
 */
public class DataSourceItem extends BaseDataSourceItem
{
    public DataSourceItem()
    {
    }

    public DataSourceItem(HashMap json)
    {
        super(json);
    }
}
