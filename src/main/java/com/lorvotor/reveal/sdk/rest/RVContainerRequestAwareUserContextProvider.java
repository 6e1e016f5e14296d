/*
 * User context provider variant that needs the incoming request. The no-argument getUserContext
 * always throws, so callers must detect this type and call doGetUserContext with the request
 * context, as RequestContextFilter does. Subclasses implement only the protected overload.
 */
package com.lorvotor.reveal.sdk.rest;

import com.lorvotor.reveal.sdk.api.IRVUserContext;
import com.lorvotor.reveal.sdk.api.IRVUserContextProvider;

import jakarta.ws.rs.container.ContainerRequestContext;

/**
 * This class gets the UserContext using the ContainerRequestContext.
 * @exclude
 */
public abstract class RVContainerRequestAwareUserContextProvider implements IRVUserContextProvider {
	
	/**
	 * @exclude
	 */
	@Override
	public final IRVUserContext getUserContext() {
		throw new RuntimeException("Internal sdk error");
	}
	
	/**
	 * @exclude
	 */
	public final IRVUserContext doGetUserContext(ContainerRequestContext requestContext) {
		// Public and final so the filter in this package can reach the protected overload.
		return getUserContext(requestContext);
	}
	
	protected abstract IRVUserContext getUserContext(ContainerRequestContext requestContext);

}
