/*
 * Data source type that adds no fields or methods to RVDashboardDataSource.
 */
package com.lorvotor.reveal.sdk.api.model;

public class RVBoxDataSource extends RVDashboardDataSource {
}
