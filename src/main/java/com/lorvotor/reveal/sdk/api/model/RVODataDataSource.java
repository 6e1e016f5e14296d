/*
 * Data source holding a URL and two authentication flags, anonymous and preemptive, both false
 * until set.
 */
package com.lorvotor.reveal.sdk.api.model;

public class RVODataDataSource extends RVDashboardDataSource {
    private String _url;
    public String setUrl(String value) {
        _url = value;
        return value;
    }
    public String getUrl() {
        return _url;
    }

    /**
     * Setters store and return the value. Nothing here stops both flags from being true at once,
     * and nothing checks the URL.
     */
    private boolean _useAnonymousAuthentication;
    public boolean setUseAnonymousAuthentication(boolean value) {
        _useAnonymousAuthentication = value;
        return value;
    }
    public boolean getUseAnonymousAuthentication() {
        return _useAnonymousAuthentication;
    }

    private boolean _usePreemptiveAuthentication;
    public boolean setUsePreemptiveAuthentication(boolean value) {
        _usePreemptiveAuthentication = value;
        return value;
    }
    public boolean getUsePreemptiveAuthentication() {
        return _usePreemptiveAuthentication;
    }
}
