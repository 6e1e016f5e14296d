/*
 * Holds a user name, password and optional domain for a data source. Both constructors end in the
 * three-argument one, and the values never change after construction because there are no setters.
 */
package com.lorvotor.reveal.sdk.api;

/**
 * Object used to store user name and password credentials for a data source.
 */
public class RVUsernamePasswordDataSourceCredential implements IRVDataSourceCredential {

	private String userName, password, domain;

	/**
	 * Initializes a new instance of RVUsernamePasswordDataSourceCredential without a domain.
	 */
	public RVUsernamePasswordDataSourceCredential(String userName, String password) {
		// Delegating keeps all field assignments in the three-argument constructor.
		this(userName, password, null);
	}

	/**
	 * Initializes a new instance of RVUsernamePasswordDataSourceCredential.
	 * @param domain : can be null
	 */
	public RVUsernamePasswordDataSourceCredential(String userName, String password, String domain) {
		this.userName = userName;
		this.password = password;
		this.domain = domain;
	}

	public String getUserName() { return userName; }
	public String getPassword() { return password; }
	/**
	 * Null unless a domain was passed to the three-argument constructor.
	 */
	public String getDomain() { return domain; }
}
