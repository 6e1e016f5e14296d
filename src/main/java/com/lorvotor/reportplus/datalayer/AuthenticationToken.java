/*
 * A bearer token held outside the property map, in a TokenState. getToken gives null when no state
 * or no token is set, and otherwise returns its access token.
 */
package com.lorvotor.reportplus.datalayer;

import com.lorvotor.controls.TokenState;

/**
 * A bearer token, held in a TokenState.
 */
public class AuthenticationToken extends AuthenticationInfo
{
    private TokenState tokenState;

    public TokenState setTokenState(TokenState value)
    {
        tokenState = value;
        return value;
    }

    /**
     * The access token, or null when none is held.
     */
    public String getToken()
    {
        return tokenState == null || tokenState.getToken() == null ? null : tokenState.getToken().getAccessToken();
    }
}
