/*
 * Declares two encode overloads that each take a user context and return a data source or a data
 * source item.
 */
package com.lorvotor.reveal.sdk.api;

import com.lorvotor.reveal.sdk.api.model.RVDashboardDataSource;
import com.lorvotor.reveal.sdk.api.model.RVDataSourceItem;

public interface IRVObjectEncoder {
    RVDashboardDataSource encode(IRVUserContext userContext, RVDashboardDataSource dataSource);
    RVDataSourceItem encode(IRVUserContext userContext, RVDataSourceItem dataSourceItem);
}
