/*
 * Data source holding one URL string; setUrl stores its argument and returns it unchanged.
 */
package com.lorvotor.reveal.sdk.api.model;

public class RVDynamicsCrmDataSource extends RVDashboardDataSource {
    private String _url;
    public String setUrl(String value) {
        _url = value;
        return value;
    }
    public String getUrl() {
        return _url;
    }
}
