/*
 * Gives the engine resource a no-argument constructor fed by the locator's static engine and user
 * context provider.
 */
package com.lorvotor.reveal.engine.init.internal;

import com.lorvotor.reveal.sdk.rest.RevealEngineResource;

public class RevealEngineResourceLoc extends RevealEngineResource {
    public RevealEngineResourceLoc() {
        super(RevealEngineLocator.revealEngine, RevealEngineLocator.userContextProvider);
    }
}
