/*
 * Keeps the context pair given at construction and forwards each resolve call to the context's
 * security layer, passing that pair and both handlers through unchanged.
 */
package com.lorvotor.reveal.e2adapter;

import com.lorvotor.reportplus.dashboardmodel.BaseDataSource;
import com.lorvotor.reportplus.datalayer.AuthenticationEmptyCredentials;
import com.lorvotor.reportplus.datalayer.DataLayerAuthenticationInfoSuccessBlock;
import com.lorvotor.reportplus.datalayer.DataLayerErrorBlock;
import com.lorvotor.reportplus.datalayer.IDataLayerContext;
import com.lorvotor.reportplus.datalayer.IDataLayerRequestContext;
import com.lorvotor.reveal.core.ICredentialsResolver;

/**
 * Asks the context's security layer; without one, the data source is reached anonymously.
 */
public class DefaultCredentialsResolver implements ICredentialsResolver
{
    private final IDataLayerContext context;
    private final IDataLayerRequestContext requestContext;

    public DefaultCredentialsResolver(IDataLayerContext context, IDataLayerRequestContext requestContext)
    {
        this.context = context;
        this.requestContext = requestContext;
    }

    @Override
    public void resolveCredentials(BaseDataSource dataSource, DataLayerAuthenticationInfoSuccessBlock handler, DataLayerErrorBlock errorHandler)
    {
        // With no security layer, the success handler is called at once with
        // AuthenticationEmptyCredentials and errorHandler is never used; otherwise the security
        // layer decides the outcome and when it arrives.
        if (context.getSecurityLayer() == null)
            handler.invoke(new AuthenticationEmptyCredentials());
        else
            context.getSecurityLayer().getAuthenticationInfo(context, requestContext, dataSource, handler, errorHandler);
    }
}
