/*
 * Subclass of RVDashboardDataSource that adds no fields or methods.
 */
package com.lorvotor.reveal.sdk.api.model;

public class RVInMemoryDataSource extends RVDashboardDataSource {
}
