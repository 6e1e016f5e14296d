package com.lorvotor.reveal.sdk.api;

import com.lorvotor.reveal.sdk.api.model.RVDashboardDataSource;
import com.lorvotor.reveal.sdk.api.model.RVDataSourceItem;

/**
 * Filter for Reveal objects.
 * Filters can be for data sources or for data source items.
 * If the provider can be used for the given object, filter method returns true, otherwise it returns false.
 */
public interface IRVObjectFilter {
    /**
     * Filters data source objects for which a certain provider can be used.
     * @param userContext An object containing the user ID as a string and additional user-related information.
     * @param dataSource Reveal data source for which the filter is called.
     * @return True if provider can be used for the given data source, false if it shouldn't be called.
     */
    boolean filter(IRVUserContext userContext, RVDashboardDataSource dataSource);

    /**
     * Filters data source items for which a certain provider can be used.
     * @param userContext An object containing the user ID as a string and additional user-related information.
     * @param item Reveal data source item for which the filter is called.
     * @return True if provider can be used for the given data source item, false if it shouldn't be called.
     */
    boolean filter(IRVUserContext userContext, RVDataSourceItem item);
}
