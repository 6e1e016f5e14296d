/*
 * Returns nothing. The credentials come only through handler and a failure through errorHandler,
 * so there is no TaskHandle to hold.
 */
package com.lorvotor.reportplus.datalayer;

import com.lorvotor.reportplus.dashboardmodel.BaseDataSource;

/**
 * Resolves the credentials of a data source for the user of a request.
 */
public interface ISecurityLayerService
{
    void getAuthenticationInfo(IDataLayerContext context, IDataLayerRequestContext requestContext, BaseDataSource dataSource, DataLayerAuthenticationInfoSuccessBlock handler, DataLayerErrorBlock errorHandler);
}
