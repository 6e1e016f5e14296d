package com.lorvotor.reveal.sdk.api;

/**
 * Defines how dashboard authorization interacts with the external authorization code.
 */
public interface IRVDashboardAuthorizationProvider {
    /**
     * Returns a Boolean value that indicates if a user is authorized to view a dashboard.
     * @param userContext An object containing the user ID as a string and additional user-related information.
     * @param dashboardId Unique identifier of the dashboard.
     * @return Boolean value that indicates if a user is authorized to view a dashboard.
     */
    boolean hasReadPermission(IRVUserContext userContext, String dashboardId);

    /**
     * Returns a Boolean value that indicates if a user is authorized to edit a dashboard.
     * @param userContext An object containing the user ID as a string and additional user-related information.
     * @param dashboardId Unique identifier of the dashboard.
     * @return Boolean value that indicates if a user is authorized to edit a dashboard.
     */
    boolean hasWritePermission(IRVUserContext userContext, String dashboardId);
}
