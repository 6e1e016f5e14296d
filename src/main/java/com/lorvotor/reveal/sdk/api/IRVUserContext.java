package com.lorvotor.reveal.sdk.api;

import java.util.Map;

/**
 * Defines the user context.
 */
public interface IRVUserContext {
    /**
     * Retrieve user ID.
     *@return The user ID as a string.
     */
	String getUserId();

    /**
     * Retrieve any additional user-related data
     * @return A Map containing custom user info properties
     */
	Map<String, Object> getProperties();
}
