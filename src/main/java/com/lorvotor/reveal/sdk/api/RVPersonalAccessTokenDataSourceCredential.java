/*
 * Holds a single token string for a data source, set by the constructor and never changed
 * afterwards.
 */
package com.lorvotor.reveal.sdk.api;

/**
 * Object used to store a personal access token for a data source.
 */
public class RVPersonalAccessTokenDataSourceCredential implements IRVDataSourceCredential {

	private String token;

	public RVPersonalAccessTokenDataSourceCredential(String token) {
		this.token = token;
	}

	public String getToken() { return token; }
}
