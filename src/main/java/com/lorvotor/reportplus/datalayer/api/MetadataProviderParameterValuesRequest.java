/*
 * Reads the shared keys through super(json), then parameterName from the same map.
 */
package com.lorvotor.reportplus.datalayer.api;

import com.lorvotor.reportplus.datalayer.DataSourceRequest;

import java.util.HashMap;

/**
 * Asks for the values a parameter of a data source item can take. In JSON, {context,
 * dataSource, dataSourceItem, parameterName}.
 */
public class MetadataProviderParameterValuesRequest extends DataSourceRequest
{
    private final String parameterName;

    public MetadataProviderParameterValuesRequest(HashMap json)
    {
        super(json);
        // A missing key gives null; a non-string value throws ClassCastException.
        parameterName = (String)json.get("parameterName");
    }
}
