package com.lorvotor.reveal.sdk.api;

import com.lorvotor.reveal.sdk.api.model.RVRESTDataSourceItem;

/**
 * Resolver for REST endpoints.
 */
public interface IRVRestUrlResolver {
    /**
     * Returns URL of a REST endpoint.
     * @param userContext An object containing the user ID as a string and additional user-related information.
     * @param dataSource Reveal REST data source item for which the data is requested.
     * @return String containing REST endpoint URL.
     */
    String resolveRestUrl(IRVUserContext userContext, RVRESTDataSourceItem dataSource);
}
