/*
 * Header-based credentials. The map is stored by reference, so later changes by its owner show
 * through, and it is kept outside the property map.
 */
package com.lorvotor.reportplus.datalayer;

import java.util.HashMap;

/**
 * HTTP headers to send with every request to the data source.
 */
public class AuthenticationHeaders extends AuthenticationInfo
{
    private final HashMap<String, String> headers;

    public AuthenticationHeaders(HashMap<String, String> headers)
    {
        this.headers = headers;
    }

    public HashMap<String, String> getHeaders()
    {
        return headers;
    }
}
