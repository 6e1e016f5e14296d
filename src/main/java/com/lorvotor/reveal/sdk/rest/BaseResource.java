/*
 * Base for REST resources that read the per-request user context. RequestContextFilter stores it
 * in a thread-local, and getUserContext reads it back on the same thread. isBaseResource lets that
 * filter skip requests routed to other resource classes.
 */
package com.lorvotor.reveal.sdk.rest;

import com.lorvotor.reveal.sdk.api.IRVUserContext;

import jakarta.ws.rs.container.ResourceInfo;

import java.lang.ref.WeakReference;
import java.util.logging.Logger;

/**
 * The base resource for the Rest API classes
 */
public abstract class BaseResource {
	
	/**
	 * True only when the info and its resource class are non-null and the class is BaseResource or
	 * a subclass.
	 */
	public static boolean isBaseResource(ResourceInfo resourceInfo) {
		return resourceInfo != null
			&& resourceInfo.getResourceClass() != null
			&& BaseResource.class.isAssignableFrom(resourceInfo.getResourceClass());
	}
	
	/**
	 * @return The logger to use
	 */
	protected abstract Logger getLogger();
	
	/**
	 * @return A reference to UserContext with useful data about the user on whose behalf we are running. Can be null if the UserContextProvider is not registered.
	 */
	public IRVUserContext getUserContext() {
		
		WeakReference<IRVUserContext> reference = ThreadLocalMan.getUserContextReference();
		// A null reference means nothing was stored for this thread, for example when no provider
		// is set or the provider returned null.
		if(reference == null)
			return null;
		IRVUserContext userContext = reference.get();
		// The weak referent was collected even though the filter stored a non-null context, which
		// is why this case is logged as severe.
		if(userContext == null) {
			getLogger().severe("The UserContextReference lost its userContext");
			return null;
		}
		return userContext;
	}
}
