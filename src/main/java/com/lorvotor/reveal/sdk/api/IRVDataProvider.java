package com.lorvotor.reveal.sdk.api;

import com.lorvotor.reveal.sdk.api.model.RVInMemoryDataSourceItem;

/**
 * Provider for in-memory data sources.
 */
public interface IRVDataProvider {
    /**
     * Returns in-memory table.
     * @param userContext An object containing the user ID as a string and additional user-related information.
     * @param item RVInMemoryDataSourceItem that needs data.
     * @return Object that contains the in-memory table.
     */
    IRVInMemoryData getData(IRVUserContext userContext, RVInMemoryDataSourceItem item);
}
