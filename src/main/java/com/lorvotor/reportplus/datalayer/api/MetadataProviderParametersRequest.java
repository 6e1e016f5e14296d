/*
 * Adds nothing to DataSourceRequest; the item whose parameters are wanted comes from the
 * dataSourceItem key that super(json) reads.
 */
package com.lorvotor.reportplus.datalayer.api;

import com.lorvotor.reportplus.datalayer.DataSourceRequest;

import java.util.HashMap;

/**
 * Asks for the parameters of a data source item. In JSON, {context, dataSource, dataSourceItem}.
 */
public class MetadataProviderParametersRequest extends DataSourceRequest
{
    public MetadataProviderParametersRequest(HashMap json)
    {
        super(json);
    }
}
