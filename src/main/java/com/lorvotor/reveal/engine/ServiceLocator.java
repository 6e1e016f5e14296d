/*
 * Resolves service interfaces to implementations bound to one data-layer context and one request
 * context, both fixed at construction.
 */
package com.lorvotor.reveal.engine;

import com.lorvotor.reportplus.datalayer.IDataLayerContext;
import com.lorvotor.reportplus.datalayer.IDataLayerRequestContext;
import com.lorvotor.reveal.core.ICredentialsResolver;
import com.lorvotor.reveal.core.IServiceLocator;
import com.lorvotor.reveal.e2adapter.DefaultCredentialsResolver;
import com.lorvotor.reveal.e2adapter.http.DefaultHttpClient;
import com.lorvotor.reveal.e2adapter.http.DefaultHttpJsonDataClient;
import com.lorvotor.reveal.http.IHttpClient;
import com.lorvotor.reveal.http.IHttpJsonDataClient;

public class ServiceLocator implements IServiceLocator {
	private IDataLayerContext dataLayerContext;
	private IDataLayerRequestContext requestContext;

	public ServiceLocator(IDataLayerContext dataLayerContext, IDataLayerRequestContext requestContext) {
		this.dataLayerContext = dataLayerContext;
		this.requestContext = requestContext;
	}

	/**
	 * The HTTP clients and the credentials resolver are built fresh on every call. The two
	 * contexts are returned as stored. Any other class, including null, falls through to the
	 * exception; a null class fails with NullPointerException at clazz.getName().
	 */
	public Object getService(Class<?> clazz) {
		if (IHttpJsonDataClient.class.equals(clazz))
			return new DefaultHttpJsonDataClient(dataLayerContext, requestContext);
		else if (IHttpClient.class.equals(clazz))
			return new DefaultHttpClient(dataLayerContext, requestContext);
		else if (ICredentialsResolver.class.equals(clazz))
			return new DefaultCredentialsResolver(dataLayerContext, requestContext);
		else if (IDataLayerContext.class.equals(clazz))
			return dataLayerContext;
		else if (IDataLayerRequestContext.class.equals(clazz))
			return requestContext;
		
		throw new RuntimeException("No service for " + clazz.getName());
	}
}
