/*
 * Credentials come back through the handlers, not a return value, so callers continue inside them.
 */
package com.lorvotor.reveal.core;

import com.lorvotor.reportplus.dashboardmodel.BaseDataSource;
import com.lorvotor.reportplus.datalayer.DataLayerAuthenticationInfoSuccessBlock;
import com.lorvotor.reportplus.datalayer.DataLayerErrorBlock;

/**
 * Resolves the credentials of a data source for the user of the request.
 */
public interface ICredentialsResolver
{
    void resolveCredentials(BaseDataSource dataSource, DataLayerAuthenticationInfoSuccessBlock handler, DataLayerErrorBlock errorHandler);
}
