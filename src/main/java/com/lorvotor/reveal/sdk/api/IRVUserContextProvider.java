package com.lorvotor.reveal.sdk.api;

/**
 * Defines how the user context is resolved at runtime.
 */
public interface IRVUserContextProvider {
    /**
     * Provides the user context.
     * @return The user ID as a string and additional user-related information.
     */
    IRVUserContext getUserContext();
}
