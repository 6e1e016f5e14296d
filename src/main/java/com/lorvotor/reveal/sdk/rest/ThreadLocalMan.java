/*
 * Per-thread slot that holds a weak reference to the current user context, written by
 * RequestContextFilter and read by BaseResource. Each thread sees only its own value, and null
 * means nothing was set.
 */
package com.lorvotor.reveal.sdk.rest;

import com.lorvotor.reveal.sdk.api.IRVUserContext;

import java.lang.ref.WeakReference;

public class ThreadLocalMan {
	
	static ThreadLocal<WeakReference<IRVUserContext>> requestContextTL = new ThreadLocal<WeakReference<IRVUserContext>>();
	
	public static WeakReference<IRVUserContext> getUserContextReference() {
		return requestContextTL.get();
	}

	public static void setUserContextReference(WeakReference<IRVUserContext> userContextReference) {
		requestContextTL.set(userContextReference);
	}
	
}
