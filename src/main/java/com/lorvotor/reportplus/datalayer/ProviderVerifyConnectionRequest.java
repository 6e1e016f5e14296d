/*
 * Holds a connection check, built either directly from a context and a data source or parsed from
 * a JSON body. The account id and credentials are optional extras on top of the base request.
 */
package com.lorvotor.reportplus.datalayer;

import com.lorvotor.reportplus.dashboardmodel.BaseDataSource;

import java.util.HashMap;

/**
 * Asks whether a data source answers with the given credentials, or with those of an account.
 * In JSON, {context, dataSource, accountId, authenticationInfo}.
 */
public class ProviderVerifyConnectionRequest extends DataSourceRequest
{
    private String accountId;
    private AuthenticationInfo authenticationInfo;

    /**
     * No data source item applies to a connection check, so the base class gets null for it.
     */
    public ProviderVerifyConnectionRequest(BaseRequestContext context, BaseDataSource dataSource)
    {
        super(context, dataSource, null);
    }

    /**
     * A missing accountId stays null. The credentials key is cast to HashMap, so a non-map value
     * throws ClassCastException.
     */
    public ProviderVerifyConnectionRequest(HashMap json)
    {
        this(RequestJson.context(json), RequestJson.dataSource(json, "dataSource"));
        accountId = (String)json.get("accountId");
        authenticationInfo = AuthenticationInfo.fromJson((HashMap)json.get("authenticationInfo"));
    }

    public String getAccountId()
    {
        return accountId;
    }

    public AuthenticationInfo getAuthenticationInfo()
    {
        return authenticationInfo;
    }

    /**
     * Replaces the parsed credentials and returns the value it stored, like the other setters in
     * this layer.
     */
    public AuthenticationInfo setAuthenticationInfo(AuthenticationInfo value)
    {
        authenticationInfo = value;
        return value;
    }
}
