/*
 * Holds a bearer token and an optional user id. Both are fixed at construction, since the class
 * has no setters, and the getters return them as given.
 */
package com.lorvotor.reveal.sdk.api;

/**
 * Object used to store a bearer token for a data source, with the id of the user it belongs to.
 */
public class RVBearerTokenDataSourceCredential implements IRVDataSourceCredential {

	private String token, userId;

	/**
	 * Initializes a new instance of RVBearerTokenDataSourceCredential.
	 * @param token : the access token
	 * @param userId : can be null; the token then identifies the credentials
	 */
	public RVBearerTokenDataSourceCredential(String token, String userId) {
		this.token = token;
		this.userId = userId;
	}

	public String getToken() { return token; }
	public String getUserId() { return userId; }
}
