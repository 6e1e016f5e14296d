package com.lorvotor.reveal.sdk.api.model;

/**
 * Represents the CSV data source. Contains one or many {@link RVCsvDataSourceItem} 
 */
public class RVCsvDataSource extends RVDashboardDataSource
{

}
