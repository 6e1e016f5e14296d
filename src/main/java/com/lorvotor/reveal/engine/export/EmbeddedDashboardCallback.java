/*
 * Receives the DashboardModel on success, or the Exception on failure.
 */
package com.lorvotor.reveal.engine.export;

import com.lorvotor.reportplus.dashboardmodel.DashboardModel;

public interface EmbeddedDashboardCallback {
	void onSuccess(DashboardModel dashboard);

	void onFailure(Exception error);
}
