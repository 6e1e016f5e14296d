/*
 * Gives the request context filter a no-argument constructor fed by the locator's static user
 * context provider.
 */
package com.lorvotor.reveal.engine.init.internal;

import com.lorvotor.reveal.sdk.rest.RequestContextFilter;

public class RequestContextFilterLoc extends RequestContextFilter {
    public RequestContextFilterLoc() {
        super(RevealEngineLocator.userContextProvider);
    }
}
