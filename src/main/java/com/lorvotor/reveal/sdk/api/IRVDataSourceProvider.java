package com.lorvotor.reveal.sdk.api;

import com.lorvotor.reveal.sdk.api.model.RVDashboardDataSource;
import com.lorvotor.reveal.sdk.api.model.RVDataSourceItem;

/**
 * Each method is called with the user's context and returns the data source or item to use in
 * place of the one passed in. changeDataSourceItem also receives the identifier of the parent data
 * source.
 */
public interface IRVDataSourceProvider {
    /**
     * Modifies a datasource.
     * @param userContext User's context.
     * @param dataSource Reveal data source that is used by the user.
     * @return The data source to use.
     */
    RVDashboardDataSource changeDataSource(IRVUserContext userContext, RVDashboardDataSource dataSource);

    /**
     * Modifies a data source item.
     * @param userContext User's context.
     * @param dataSourceId Identifier of the parent data source that contains the item.
     * @param dataSourceItem Reveal data source item that is used by the user.
     * @return The data source item to use.
     */
    RVDataSourceItem changeDataSourceItem(IRVUserContext userContext, String dataSourceId,
                                          RVDataSourceItem dataSourceItem);
}
