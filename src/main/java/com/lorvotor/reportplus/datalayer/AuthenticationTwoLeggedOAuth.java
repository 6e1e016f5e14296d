/*
 * OAuth client credentials stored as the clientId and clientSecret properties, set once in the
 * constructor.
 */
package com.lorvotor.reportplus.datalayer;

/**
 * OAuth client credentials (client id and secret).
 */
public class AuthenticationTwoLeggedOAuth extends AuthenticationInfo
{
    public AuthenticationTwoLeggedOAuth(String clientId, String clientSecret)
    {
        setProperty("clientId", clientId);
        setProperty("clientSecret", clientSecret);
    }
}
