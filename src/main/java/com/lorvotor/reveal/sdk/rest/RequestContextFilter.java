/*
 * Resolves the user context once per request and publishes it for resources, handling only
 * requests routed to BaseResource subclasses. The context is stored in ThreadLocalMan as a weak
 * reference, which BaseResource.getUserContext reads later on the same thread. It is also set as
 * the request property "io.revealbi.userContext".
 */
package com.lorvotor.reveal.sdk.rest;

import com.lorvotor.reveal.sdk.api.IRVUserContext;
import com.lorvotor.reveal.sdk.api.IRVUserContextProvider;

import jakarta.ws.rs.container.ContainerRequestContext;
import jakarta.ws.rs.container.ContainerRequestFilter;
import jakarta.ws.rs.container.ResourceInfo;
import jakarta.ws.rs.core.Context;

import java.io.IOException;
import java.lang.ref.WeakReference;

public abstract class RequestContextFilter implements ContainerRequestFilter {
	
	private IRVUserContextProvider userContextProvider;
	
	public RequestContextFilter(IRVUserContextProvider userContextProvider) {
		this.userContextProvider = userContextProvider;
	}
	
	/**
	 * Injected by JAX-RS and describes the resource matched for the current request.
	 */
	@Context ResourceInfo resourceInfo;
	
	@Override
	public void filter(ContainerRequestContext requestContext) throws IOException {
		if (!BaseResource.isBaseResource(resourceInfo)) {
			return;
		}
		
		// Cleared first so that a thread reused from an earlier request cannot expose that
		// request's context when the provider now yields null.
		ThreadLocalMan.setUserContextReference(null);
		IRVUserContext userContext; 
		// A request-aware provider must be called through doGetUserContext, because its plain
		// getUserContext throws.
		if (userContextProvider instanceof RVContainerRequestAwareUserContextProvider) {
			userContext = ((RVContainerRequestAwareUserContextProvider) userContextProvider).doGetUserContext(requestContext);
		} else {
			userContext = userContextProvider != null ? userContextProvider.getUserContext() : null;
		}
		if(userContext != null) {
			// The request property set below holds a strong reference to the same object.
			WeakReference<IRVUserContext> ucRef = new WeakReference<IRVUserContext>(userContext);
			ThreadLocalMan.setUserContextReference(ucRef);
			requestContext.setProperty("io.revealbi.userContext", userContext);
		}
	}
}
