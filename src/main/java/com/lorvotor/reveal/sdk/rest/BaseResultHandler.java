/*
 * Puts a conversion step in front of AsyncRevealEngineResultHandler. Subclasses turn a native
 * engine result into an IDashboardModelObject, which is then sent as the response entity, and
 * errors pass through unchanged.
 */
package com.lorvotor.reveal.sdk.rest;

import com.lorvotor.reportplus.dashboardmodel.IDashboardModelObject;
import com.lorvotor.reportplus.datalayer.ReportPlusError;
import com.lorvotor.reveal.engine.api.IRevealEngineResultHandler;

import jakarta.ws.rs.container.AsyncResponse;

/**
 * @exclude
 * @param <T> The native result type to convert
 */
public abstract class BaseResultHandler<T> implements IRevealEngineResultHandler<T> {
	private final AsyncRevealEngineResultHandler<IDashboardModelObject> wrapped;

	protected BaseResultHandler(AsyncResponse asyncResponse) {
		wrapped = new AsyncRevealEngineResultHandler<IDashboardModelObject>(asyncResponse);
	}

	/**
	 * Both callbacks are final, so transform is the only behaviour a subclass can change.
	 */
	@Override
	public final void handleResult(T result) {
		wrapped.handleResult(transform(result));
	}

	@Override
	public final void handleError(ReportPlusError error) {
		wrapped.handleError(error);
	}

	protected abstract IDashboardModelObject transform(T result);
}
