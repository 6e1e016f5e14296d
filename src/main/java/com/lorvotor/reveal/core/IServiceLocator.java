/*
 * Returns the service for a Class key as an Object; callers cast it.
 */
package com.lorvotor.reveal.core;

/**
 * Gives the services of one request by their interface (IHttpClient, IHttpJsonDataClient,
 * ICredentialsResolver, IDataLayerContext, IDataLayerRequestContext).
 */
public interface IServiceLocator
{
    Object getService(Class<?> clazz);
}
