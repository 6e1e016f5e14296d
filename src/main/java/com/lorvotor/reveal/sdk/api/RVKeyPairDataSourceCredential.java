/*
 * Holds a user name and private key for a data source. Both are set once by the constructor and
 * read back unchanged through the getters; there are no setters.
 */
package com.lorvotor.reveal.sdk.api;

/**
 * Object used to store a user name and the private key of a key pair for a data source.
 */
public class RVKeyPairDataSourceCredential implements IRVDataSourceCredential {

	private String userName, privateKey;

	public RVKeyPairDataSourceCredential(String userName, String privateKey) {
		this.userName = userName;
		this.privateKey = privateKey;
	}

	public String getUserName() { return userName; }
	public String getPrivateKey() { return privateKey; }
}
