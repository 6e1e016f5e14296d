/*
 * Extends IOException so a provider can throw it from methods that declare only IOException, with
 * or without a message.
 */
package com.lorvotor.reveal.sdk.api;

import java.io.IOException;

/**
 * Thrown by a dashboard provider when the user may not read or write the dashboard; the REST API
 * answers 403.
 */
public class RVUnauthorizedException extends IOException {

	public RVUnauthorizedException() {
		super();
	}

	public RVUnauthorizedException(String message) {
		super(message);
	}
}
