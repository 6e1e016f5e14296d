package com.lorvotor.reveal.sdk.api;

import java.io.IOException;
import java.io.InputStream;

/**
 * Defines how dashboards are loaded from and saved to a custom storage in the hosting application.
 */
public interface IRVDashboardProvider {
    /**
     * Retrieves a dashboard from the custom storage.
     * @param userContext An object containing the user ID as a string and additional user-related information.
     * @param dashboardId Unique identifier of the dashboard to retrieve.
     * @return Stream that contains dashboard data.
     */
    InputStream getDashboard(IRVUserContext userContext, String dashboardId) throws IOException;

    /**
     * Stores a dashboard in the custom storage.
     * @param userContext An object containing the user ID as a string and additional user-related information.
     * @param dashboardId Unique identifier of the dashboard to store.
     * @param dashboard Stream that contains dashboard data.
     */
    void saveDashboard(IRVUserContext userContext, String dashboardId, InputStream dashboard) throws IOException;

}
