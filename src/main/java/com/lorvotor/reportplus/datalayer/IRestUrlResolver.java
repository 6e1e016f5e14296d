/*
 * A host hook, called for each user and data source item, so the REST URL can differ per user;
 * returning null keeps the URL the item already has.
 */
package com.lorvotor.reportplus.datalayer;

import com.lorvotor.reportplus.dashboardmodel.BaseDataSource;
import com.lorvotor.reportplus.dashboardmodel.BaseDataSourceItem;

/**
 * Gives the URL to use for a REST data source item, or null to keep the item's own.
 */
public interface IRestUrlResolver
{
    String resolveRestUrl(IDataLayerContext context, IDataLayerUserContext userContext, BaseDataSource ds, BaseDataSourceItem dsItem);
}
