/*
 * Adds a server URL to the catalog of an Analysis Services data source; setServerUrl stores the
 * value and returns it.
 */
package com.lorvotor.reveal.sdk.api.model;

/**
 * Azure Analysis Services data source, reached through its server URL.
 */
public class RVAzureAnalysisServicesDataSource extends RVAnalysisServicesDataSource {
    private String _serverUrl;
    public String setServerUrl(String value) {
        _serverUrl = value;
        return value;
    }
    public String getServerUrl() {
        return _serverUrl;
    }
}
