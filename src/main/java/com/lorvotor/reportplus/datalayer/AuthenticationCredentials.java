/*
 * User, password and domain credentials kept in the inherited property map under user, password
 * and domain. A getter returns null until its setter runs, and each setter returns the value it
 * stored.
 */
package com.lorvotor.reportplus.datalayer;

/**
 * User name and password, with an optional domain.
 */
public class AuthenticationCredentials extends AuthenticationInfo
{
    public String getUser()
    {
        return getProperty("user");
    }

    public String setUser(String value)
    {
        return setProperty("user", value);
    }

    public String getPassword()
    {
        return getProperty("password");
    }

    public String setPassword(String value)
    {
        return setProperty("password", value);
    }

    public String getDomain()
    {
        return getProperty("domain");
    }

    public String setDomain(String value)
    {
        return setProperty("domain", value);
    }
}
