package com.lorvotor.reveal.sdk.api;

import com.lorvotor.reveal.sdk.api.model.RVDashboardDataSource;

/**
 * Resolver for custom data source credentials.
 */
public interface IRVAuthenticationProvider
{
	/**
	 * Returns credentials that should be used for data sources that are using custom authentication type.
	 * @param userContext An object containing the user ID as a string and additional user-related information.
	 * @param dataSource The data source to resolve credentials for.
	 * @return Object containing credentials that will be used for communication with the data source.
	 */
	IRVDataSourceCredential resolveCredentials(IRVUserContext userContext, RVDashboardDataSource dataSource);
}
