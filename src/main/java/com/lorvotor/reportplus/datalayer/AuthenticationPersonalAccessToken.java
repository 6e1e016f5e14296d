/*
 * A token credential kept under the token property, which getToken reads back; fromJson builds it
 * with null first.
 */
package com.lorvotor.reportplus.datalayer;

/**
 * A personal access token.
 */
public class AuthenticationPersonalAccessToken extends AuthenticationInfo
{
    public AuthenticationPersonalAccessToken(String token)
    {
        setProperty("token", token);
    }

    public String getToken()
    {
        return getProperty("token");
    }
}
