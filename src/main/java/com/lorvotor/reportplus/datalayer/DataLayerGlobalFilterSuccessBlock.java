/*
 * Callback handed the distinct values of a dashboard filter's selected field, as one result.
 */
package com.lorvotor.reportplus.datalayer;

import com.lorvotor.reportplus.datalayer.api.GlobalFilterValuesResult;

/**
 * Receives the values of a dashboard filter.
 */
public interface DataLayerGlobalFilterSuccessBlock
{
    void invoke(GlobalFilterValuesResult result);
}
