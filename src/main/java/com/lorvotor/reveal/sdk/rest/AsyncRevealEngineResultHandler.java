/*
 * Adapts engine callbacks to a suspended JAX-RS request: each callback builds a 200 response and
 * resumes the AsyncResponse, which completes the HTTP call. Results go out directly as the entity,
 * while errors are wrapped in RevealErrorResult, so clients detect failure from the body rather
 * than from the status code.
 */
package com.lorvotor.reveal.sdk.rest;

import com.lorvotor.reportplus.datalayer.ReportPlusError;
import com.lorvotor.reveal.engine.api.IRevealEngineResultHandler;
import com.lorvotor.reveal.engine.api.RevealErrorResult;

import jakarta.ws.rs.container.AsyncResponse;
import jakarta.ws.rs.core.Response;

final class AsyncRevealEngineResultHandler<T> implements IRevealEngineResultHandler<T> {
	private final AsyncResponse asyncResponse;

	AsyncRevealEngineResultHandler(AsyncResponse asyncResponse) {
		this.asyncResponse = asyncResponse;
	}

	@Override public void handleResult(T result) {
		Response response = Response.ok(result).build();
		asyncResponse.resume(response);
	}

	@Override public void handleError(ReportPlusError error) {
		// The native cause, when present, is printed to standard error; nothing else is logged
		// here.
		if (error.getNativeError() != null) {
			error.getNativeError().printStackTrace();
		}

		Response response = Response.ok(new RevealErrorResult(error)).build();
		asyncResponse.resume(response);
	}
}
