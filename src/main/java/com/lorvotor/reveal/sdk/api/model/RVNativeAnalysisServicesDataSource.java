/*
 * Analysis services data source addressed by a host and a port, with an optional effective user
 * name. The port is 0 until set.
 */
package com.lorvotor.reveal.sdk.api.model;

public class RVNativeAnalysisServicesDataSource extends RVAnalysisServicesDataSource {
    /**
     * Reports server-side-only values as present exactly when an effective user name has been set.
     * An empty string still counts as set; only null does not.
     */
    @Override
    boolean getHasValuesForServerSideOnlyProperties() { return _effectiveUserName != null; }

    private String _host;
    public String setHost(String value) {
        _host = value;
        return value;
    }
    public String getHost() {
        return _host;
    }

    private int _port;
    public int setPort(int value) {
        _port = value;
        return value;
    }
    public int getPort() {
        return _port;
    }

    private String _effectiveUserName;

    public String getEffectiveUserName() { return _effectiveUserName;}

    public void setEffectiveUserName(String effectiveUserName) {
        _effectiveUserName = effectiveUserName;
    }
}
