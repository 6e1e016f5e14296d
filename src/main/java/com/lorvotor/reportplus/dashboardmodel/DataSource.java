/*
 * Concrete BaseDataSource; both constructors defer to the base class, which does all the JSON
 * loading.
 */
package com.lorvotor.reportplus.dashboardmodel;

import java.util.HashMap;

/**
 * The data source of a dashboard's DataSources list.
 */
public class DataSource extends BaseDataSource
{
    public DataSource()
    {
    }

    public DataSource(HashMap json)
    {
        super(json);
    }
}
