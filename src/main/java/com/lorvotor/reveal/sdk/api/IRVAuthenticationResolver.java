package com.lorvotor.reveal.sdk.api;

/**
 * Resolver for custom data source credentials.
 */
public interface IRVAuthenticationResolver extends IRVAuthenticationProvider
{
	/**
	 * Returns credentials for a data source that is using custom authentication type.
	 * @param userContext An object containing the user ID as string and additional user-related information.
	 * @param id Unique identifier of the credentials.
	 * @return Object containing credentials that will be used for communication with the data source.
	 */
    IRVDataSourceCredential getCredentialsById(IRVUserContext userContext, String id);
}
