/*
 * Marks a dashboard data source as Google Analytics, adding no members.
 */
package com.lorvotor.reveal.sdk.api.model;

public class RVGoogleAnalyticsDataSource extends RVDashboardDataSource {

}
