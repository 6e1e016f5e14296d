package com.lorvotor.reveal.sdk.api.model;

/**
 * Represents the Dropbox data source. Contains one or many items 
 */
public class RVDropboxDataSource extends RVDashboardDataSource
{
}
