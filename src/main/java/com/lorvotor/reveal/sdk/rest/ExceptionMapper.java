/*
 * Turns any exception reaching JAX-RS into a response. A WebApplicationException that carries a
 * response, such as the FORBIDDEN thrown by resources, is returned as is. Anything else is logged
 * with its full stack trace under a fresh correlation id and answered with a plain-text 500 that
 * contains only that id.
 */
package com.lorvotor.reveal.sdk.rest;

import com.lorvotor.controls.LoggerFactory;
import com.lorvotor.controls.NativeStringUtility;

import jakarta.ws.rs.WebApplicationException;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class ExceptionMapper implements jakarta.ws.rs.ext.ExceptionMapper<Exception> {
	@Override
	public Response toResponse(Exception exception) {
		if (exception instanceof WebApplicationException) {
			WebApplicationException wax = (WebApplicationException) exception;
			if (wax.getResponse() != null) {
				return wax.getResponse();
			}
		}

		// Only the client message and the log line share this id, which lets a reported error be
		// matched to its stack trace.
		String uid = NativeStringUtility.generateUID();
		LoggerFactory.getInstance().getLogger().error("Unhandled exception with correlation id {}:\n{}", uid,
				ExceptionUtils.getStackTrace(exception));
		return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity("Something went wrong. Correlation id: " + uid).type(MediaType.TEXT_PLAIN)
				.build();
	}
}
