/*
 * Key-pair credentials stored as the userName and privateKey properties, nulls included.
 */
package com.lorvotor.reportplus.datalayer;

/**
 * A user name and the private key it signs in with.
 */
public class AuthenticationKeyPair extends AuthenticationInfo
{
    public AuthenticationKeyPair(String userName, String privateKey)
    {
        setProperty("userName", userName);
        setProperty("privateKey", privateKey);
    }
}
