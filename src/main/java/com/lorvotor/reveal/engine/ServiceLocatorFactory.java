/*
 * Produces a new ServiceLocator for each data-layer and request context pair, so every request
 * resolves services against its own contexts.
 */
package com.lorvotor.reveal.engine;

import com.lorvotor.reportplus.datalayer.IDataLayerContext;
import com.lorvotor.reportplus.datalayer.IDataLayerRequestContext;
import com.lorvotor.reveal.core.IServiceLocator;
import com.lorvotor.reveal.e2adapter.IServiceLocatorFactory;

public class ServiceLocatorFactory implements IServiceLocatorFactory {
	public IServiceLocator create(IDataLayerContext dataLayerContext, IDataLayerRequestContext requestContext) {
		return new ServiceLocator(dataLayerContext, requestContext);
	}
}
