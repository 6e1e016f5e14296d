package com.lorvotor.reveal.sdk.api.model;

/**
 * Represents SSRS data source
 */
public class RVReportingServicesDataSource extends RVDashboardDataSource
{
    private String _url;
    /**
     * Copied into each RVReportingServicesDataSourceItem at construction; later changes here do
     * not reach existing items.
     */
    private String _path;
    /**
     * Mode and version are free strings; nothing here validates them.
     */
    private String _serverMode;
    private String _serverVersion;

    /**
     * Set Url of Reporting Service server
     */
    public String setUrl(String value) { return _url = value; }
    /**
     * Get Url of Reporting Service server
     */
    public String getUrl() { return _url; }

    /**
     * Set Work Folder of Reporting Service server
     */
    public String setPath(String value) { return _path = value; }
    /**
     * Get Work Folder of Reporting Service server
     */
    public String getPath() { return _path; }

    /**
     * Set Reporting Server mode
     */
    public String setServerMode(String value) { return _serverMode = value; }
    /**
     * Get Reporting Server mode
     */
    public String getServerMode() { return _serverMode; }
	
    /**
     * Set Reporting Server Version
     */
    public String setServerVersion(String value) { return _serverVersion = value; }
    /**
     * Get Reporting Server Version
     */
    public String getServerVersion() { return _serverVersion; }
}
