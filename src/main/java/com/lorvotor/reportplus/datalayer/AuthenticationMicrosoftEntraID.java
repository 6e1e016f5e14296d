/*
 * Microsoft Entra ID application credentials stored as the tenantId, clientId and clientSecret
 * properties, each null if passed null.
 */
package com.lorvotor.reportplus.datalayer;

/**
 * A Microsoft Entra ID application: tenant, client id and secret.
 */
public class AuthenticationMicrosoftEntraID extends AuthenticationInfo
{
    public AuthenticationMicrosoftEntraID(String tenantId, String clientId, String clientSecret)
    {
        setProperty("tenantId", tenantId);
        setProperty("clientId", clientId);
        setProperty("clientSecret", clientSecret);
    }
}
