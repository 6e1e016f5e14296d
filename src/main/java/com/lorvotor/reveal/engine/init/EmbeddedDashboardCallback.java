package com.lorvotor.reveal.engine.init;

import com.lorvotor.reportplus.dashboardmodel.DashboardModel;

/**
 * Callback interface, notified with the dashboard model on success or with the exception on failure
 *
 */
public interface EmbeddedDashboardCallback {
    /**
     * Receives the model when it loads successfully.
     */
    public void onSuccess(DashboardModel m);
    /**
     * Receives the exception when the model could not be produced.
     */
    public void onFailure(Exception ex);
}
