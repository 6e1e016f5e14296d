/*
 * The base credential type: a string property map that subclasses fill in their constructors or
 * setters. fromJson picks a subclass from the keys present and copies every string value in.
 */
package com.lorvotor.reportplus.datalayer;

import java.util.HashMap;

/**
 * Credentials resolved for a data source. Each kind keeps its values as named properties
 * (user, password, token, accountId ...), read with getProperty.
 */
public class AuthenticationInfo
{
    private final HashMap<String, String> properties = new HashMap<String, String>();

    public AuthenticationInfo()
    {
    }

    /**
     * Reads the authenticationInfo object of a request: user and password give
     * AuthenticationCredentials, a token gives AuthenticationPersonalAccessToken, anything else
     * keeps its string values (an accountId, for instance).
     */
    public static AuthenticationInfo fromJson(HashMap json)
    {
        if (json == null)
            return null;
        // Key presence decides, so a user key mapped to null still gives
        // AuthenticationCredentials. The token subclass starts with token null, and the loop below
        // sets it.
        AuthenticationInfo info = json.containsKey("user") || json.containsKey("password") ? new AuthenticationCredentials()
                : json.containsKey("token") ? new AuthenticationPersonalAccessToken(null) : new AuthenticationInfo();
        for (Object key : json.keySet())
        {
            Object value = json.get(key);
            // Non-string values are dropped, so {token: 5} yields a token object whose getToken is
            // null.
            if (value instanceof String)
                info.setProperty((String)key, (String)value);
        }
        return info;
    }

    public String getProperty(String name)
    {
        return properties.get(name);
    }

    public String setProperty(String name, String value)
    {
        properties.put(name, value);
        return value;
    }
}
