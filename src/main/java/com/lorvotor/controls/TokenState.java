/*
 * Mutable record of a signed-in account. Only the token is set by the constructor, so userInfo and
 * additionalIdentifier stay null until their setters run. As in TokenObject, each setter returns
 * the value it stores.
 */
package com.lorvotor.controls;

/**
 * The token of a signed-in account, with the account's user and an identifier that tells
 * accounts apart.
 */
public class TokenState {
    private TokenObject token;
    private CloudAccountUserInfo userInfo;
    private String additionalIdentifier;

    public TokenState(TokenObject token) {
        this.token = token;
    }

    public TokenObject getToken() {
        return token;
    }

    public TokenObject setToken(TokenObject value) {
        token = value;
        return value;
    }

    public CloudAccountUserInfo setUserInfo(CloudAccountUserInfo value) {
        userInfo = value;
        return value;
    }

    public String setAdditionalIdentifier(String value) {
        additionalIdentifier = value;
        return value;
    }
}
