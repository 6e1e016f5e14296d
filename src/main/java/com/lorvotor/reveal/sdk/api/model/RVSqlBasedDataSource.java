/*
 * Adds host and port to the common data source fields. The host is null and the port 0 until set,
 * and both setters return the assigned value.
 */
package com.lorvotor.reveal.sdk.api.model;

/**
 * Represents any relational database server data source: the server's host and port.
 */
public abstract class RVSqlBasedDataSource extends RVDashboardDataSource
{
    /**
     * No format check is done, so either a name or an address string is accepted.
     */
    private String _host;
    /**
     * 0 until set; the model conversion writes only a port above 0.
     */
    private int _port;

    /**
     * Set server host name or address.
     */
    public String setHost(String value) { return _host = value; }
    /**
     * Get server host name or address.
     */
    public String getHost() { return _host; }

    /**
     * Set server port.
     */
    public int setPort(int value) { return _port = value; }
    /**
     * Get server port.
     */
    public int getPort() { return _port; }
}
