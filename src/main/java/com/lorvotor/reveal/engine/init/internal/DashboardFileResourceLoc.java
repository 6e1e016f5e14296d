/*
 * Gives the dashboard file resource a no-argument constructor that takes both dashboard providers
 * from RevealEngineLocator's static fields.
 */
package com.lorvotor.reveal.engine.init.internal;

import com.lorvotor.reveal.sdk.rest.DashboardFileResource;

public class DashboardFileResourceLoc extends DashboardFileResource {
    public DashboardFileResourceLoc() {
        super(RevealEngineLocator.dashboardProvider, RevealEngineLocator.dashboardAuthProvider);
    }
}
