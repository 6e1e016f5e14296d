/*
 * Puts everything one provider call needs into a single object that the constructor fills. Every
 * field is final and is only read back through getters, so the source, item, credentials and
 * limits a provider sees cannot be swapped during the request.
 */
package com.lorvotor.reportplus.datalayer;

import com.lorvotor.reportplus.dashboardmodel.BaseDataSource;
import com.lorvotor.reportplus.dashboardmodel.BaseDataSourceItem;
import com.lorvotor.reportplus.dashboardmodel.TabularDataSpec;

/**
 * What a provider is asked for: the data source and item, the credentials resolved for them,
 * the request's context (user, data sources), the user's limits and, for widget data, the data
 * spec (null otherwise).
 */
public class ProviderDataRequest
{
    private final BaseRequestContext requestContext;
    private final BaseDataSource dataSource;
    private final BaseDataSourceItem dataSourceItem;
    private final AuthenticationInfo authenticationInfo;
    private final UserSettings userSettings;
    private final TabularDataSpec dataSpec;

    /**
     * Stores each argument as given, with no null checks or copies. The caller decides which parts
     * may be null, and later changes to the passed objects show through the getters.
     */
    public ProviderDataRequest(BaseRequestContext requestContext, BaseDataSource dataSource, BaseDataSourceItem dataSourceItem, AuthenticationInfo authenticationInfo, UserSettings userSettings, TabularDataSpec dataSpec)
    {
        this.requestContext = requestContext;
        this.dataSource = dataSource;
        this.dataSourceItem = dataSourceItem;
        this.authenticationInfo = authenticationInfo;
        this.userSettings = userSettings;
        this.dataSpec = dataSpec;
    }

    public BaseRequestContext getRequestContext()
    {
        return requestContext;
    }

    public BaseDataSource getDataSource()
    {
        return dataSource;
    }

    public BaseDataSourceItem getDataSourceItem()
    {
        return dataSourceItem;
    }

    public AuthenticationInfo getAuthenticationInfo()
    {
        return authenticationInfo;
    }

    public UserSettings getUserSettings()
    {
        return userSettings;
    }

    public TabularDataSpec getDataSpec()
    {
        return dataSpec;
    }
}
