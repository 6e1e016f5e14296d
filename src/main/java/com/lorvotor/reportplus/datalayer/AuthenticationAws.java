/*
 * AWS credentials stored as the key, secret and sessionToken properties; a null session token is
 * stored as null.
 */
package com.lorvotor.reportplus.datalayer;

/**
 * An Amazon Web Services access key, its secret and an optional session token.
 */
public class AuthenticationAws extends AuthenticationInfo
{
    public AuthenticationAws(String key, String secret, String sessionToken)
    {
        setProperty("key", key);
        setProperty("secret", secret);
        setProperty("sessionToken", sessionToken);
    }
}
