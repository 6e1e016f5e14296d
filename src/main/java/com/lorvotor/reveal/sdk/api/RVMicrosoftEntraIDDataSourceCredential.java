/*
 * Holds the tenant id, client id and client secret of an application for a data source. The
 * constructor sets all three and the getters return them unchanged; there are no setters to change
 * them later.
 */
package com.lorvotor.reveal.sdk.api;

/**
 * Object used to store the Microsoft Entra ID application credentials of a data source.
 */
public class RVMicrosoftEntraIDDataSourceCredential implements IRVDataSourceCredential {

	private String tenantId, clientId, clientSecret;

	public RVMicrosoftEntraIDDataSourceCredential(String tenantId, String clientId, String clientSecret) {
		this.tenantId = tenantId;
		this.clientId = clientId;
		this.clientSecret = clientSecret;
	}

	public String getTenantId() { return tenantId; }
	public String getClientId() { return clientId; }
	public String getClientSecret() { return clientSecret; }
}
