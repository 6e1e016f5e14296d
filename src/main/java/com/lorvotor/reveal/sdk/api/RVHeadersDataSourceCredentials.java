/*
 * Wraps a header map for a data source. The map is stored and returned as the same object, so
 * entries the caller changes after construction are also seen through getHeaders.
 */
package com.lorvotor.reveal.sdk.api;

import java.util.Map;

/**
 * Object used to store HTTP headers that are sent with every request to a data source.
 */
public class RVHeadersDataSourceCredentials implements IRVDataSourceCredential {

	private Map<String, String> headers;

	/**
	 * Initializes a new instance of RVHeadersDataSourceCredentials; the map is kept as given.
	 */
	public RVHeadersDataSourceCredentials(Map<String, String> headers) {
		this.headers = headers;
	}

	public Map<String, String> getHeaders() { return headers; }
}
