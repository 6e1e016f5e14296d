/*
 * Analysis services data source reached by URL; setUrl stores the string and returns it.
 */
package com.lorvotor.reveal.sdk.api.model;

public class RVHttpAnalysisServicesDataSource extends RVAnalysisServicesDataSource {
    private String _url;
    public String setUrl(String value) {
        _url = value;
        return value;
    }
    public String getUrl() {
        return _url;
    }
}
