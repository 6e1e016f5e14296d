package com.lorvotor.reveal.sdk.api;

/**
 * Object used to store any data source credentials for Amazon Web Services.
 */
public class RVAmazonWebServicesCredentials implements IRVDataSourceCredential {

	/**
	 * Set only in the constructors and never changed afterwards, since there are no setters.
	 */
	private String key, secret, sessionToken;

	/**
	* Initializes a new instance of RVAmazonWebServicesCredentials.
	* @param key : AWS key
	* @param secret : AWS secret
	*/
	public RVAmazonWebServicesCredentials(String key, String secret) {
		// The two-argument form leaves sessionToken null.
		this(key, secret, null);
	}

	/**
	* Initializes a new instance of RVAmazonWebServicesCredentials.
	* @param key : AWS key
	* @param secret : AWS secret
	* @param sessionToken : can be null
	*/
	public RVAmazonWebServicesCredentials(String key, String secret, String sessionToken) {
		this.key = key;
		this.secret = secret;
		this.sessionToken = sessionToken;
	}

    /**
     * Gets the AWS key.
     * <value>String representing the AWS key.</value>
     */
	public String getKey() { return key; }
    /**
     * Gets the AWS secret.
     * <value>String representing the AWS secret.</value>
     */
	public String getSecret() { return secret; }

	/**
	 * Null unless a session token was passed to the three-argument constructor.
	 */
	public String getSessionToken() { return sessionToken; }

}
