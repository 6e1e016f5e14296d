/*
 * Holds a data source, its authentication info and an identifier, all set once by the constructor
 * and final afterwards; it has no JSON constructor or toJson of its own.
 */
package com.lorvotor.reportplus.datalayer.api;

import com.lorvotor.reportplus.dashboardmodel.BaseDataSource;
import com.lorvotor.reportplus.datalayer.AuthenticationInfo;

/**
 * The additional items of a data source, asked with resolved credentials.
 */
public class MetadataProviderAdditionalMetadataRequest
{
    private final BaseDataSource dataSource;
    private final AuthenticationInfo authenticationInfo;
    private final String identifier;

    public MetadataProviderAdditionalMetadataRequest(BaseDataSource dataSource, AuthenticationInfo authenticationInfo, String identifier)
    {
        this.dataSource = dataSource;
        this.authenticationInfo = authenticationInfo;
        this.identifier = identifier;
    }
}
