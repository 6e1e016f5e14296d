package com.lorvotor.reveal.e2adapter;

import com.lorvotor.reportplus.datalayer.IDataLayerContext;
import com.lorvotor.reportplus.datalayer.IDataLayerRequestContext;
import com.lorvotor.reveal.core.IServiceLocator;

/**
 * Creates the service locator of a request.
 */
public interface IServiceLocatorFactory
{
    IServiceLocator create(IDataLayerContext dataLayerContext, IDataLayerRequestContext requestContext);
}
