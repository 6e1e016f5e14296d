package com.lorvotor.reportplus.datalayer.api;

import com.lorvotor.reportplus.dashboardmodel.BaseDataSource;
import com.lorvotor.reportplus.dashboardmodel.IJSONDeserializable;
import com.lorvotor.reportplus.datalayer.BaseRequestContext;
import com.lorvotor.reportplus.datalayer.RequestJson;

import java.util.HashMap;

/**
 * Asks for the root item of a data source. In JSON, {context, dataSource}.
 */
public class MetadataProviderRootRequest implements IJSONDeserializable
{
    private final BaseRequestContext context;
    private BaseDataSource dataSource;

    public MetadataProviderRootRequest(HashMap json)
    {
        context = RequestJson.context(json);
        dataSource = RequestJson.dataSource(json, "dataSource");
    }

    public BaseRequestContext getContext()
    {
        return context;
    }

    public BaseDataSource getDataSource()
    {
        return dataSource;
    }

    public BaseDataSource setDataSource(BaseDataSource value)
    {
        dataSource = value;
        return value;
    }
}
