/*
 * Holds the client id and client secret of a data source; only the constructor sets them, and the
 * getters return them unchanged.
 */
package com.lorvotor.reveal.sdk.api;

/**
 * Object used to store the client id and secret of a two-legged OAuth data source.
 */
public class RVOAuthDataSourceCredential implements IRVDataSourceCredential {

	private String clientId, clientSecret;

	public RVOAuthDataSourceCredential(String clientId, String clientSecret) {
		this.clientId = clientId;
		this.clientSecret = clientSecret;
	}

	public String getClientId() { return clientId; }
	public String getClientSecret() { return clientSecret; }
}
