/*
 * Callback for getQuickFilterData and getWidgetFieldValues, both of which build a ValuesResult.
 */
package com.lorvotor.reportplus.datalayer;

import com.lorvotor.reportplus.datalayer.api.ValuesResult;

/**
 * Receives the values of a field or quick filter.
 */
public interface DataLayerQuickFilterSuccessBlock
{
    void invoke(ValuesResult result);
}
