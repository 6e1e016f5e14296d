package com.lorvotor.reveal.sdk.api.model;

import java.util.ArrayList;

/**
 * Represents REST data source
 */
public class RVRESTDataSource extends RVDashboardDataSource
{
    /**
     * RVRESTDataSourceItem reads and writes this field through its deprecated Url accessors, so
     * item and data source share one value.
     */
    private String _url;
    /**
     * Both authentication flags start false; nothing here stops both from being true at once.
     */
    private boolean _useAnonymousAuthentication;
    /**
     * Method, content type and body are free strings, not checked against one another.
     */
    private String _method;
    private String _contentType;
    private String _body;
    /**
     * Kept by reference and null until set, so getHeaders may return null.
     */
    private ArrayList<String> _headers;
    private boolean _usePreemptiveAuthentication;

    /**
     * Set Url of RESTful data service
     */
    public String setUrl(String value) { return _url = value; }
    /**
     * Get Url of RESTful data service
     */
    public String getUrl() { return _url; }

    /**
     * Set whether anonymous authentication is used.
     */
    public boolean setUseAnonymousAuthentication(boolean value) { return _useAnonymousAuthentication = value; }
    /**
     * Get whether anonymous authentication is used.
     */
    public boolean getUseAnonymousAuthentication() { return _useAnonymousAuthentication; }

    /**
     * Set http method for RESTful data service
     */
    public String setMethod(String value) { return _method = value; }
    /**
     * Get http method for RESTful data service
     */
    public String getMethod() { return _method; }

    /**
     * Set content type for RESTful data service
     */
    public String setContentType(String value) { return _contentType = value; }
    /**
     * Get content type for RESTful data service
     */
    public String getContentType() { return _contentType; }

    /**
     * Set http method body for RESTful data service
     */
    public String setBody(String value) { return _body = value; }
    /**
     * Get http method body for RESTful data service
     */
    public String getBody() { return _body; }

    /**
     * Set custom http header in key-value pair in an array
     */
    public ArrayList<String> setHeaders(ArrayList<String> value) { return _headers = value; }
    /**
     * Get custom http header in key-value pair in an array
     */
    public ArrayList<String> getHeaders() { return _headers; }

    /**
     * Set use preemptive authentication
     */
    public boolean setUsePreemptiveAuthentication(boolean value) { return _usePreemptiveAuthentication = value; }
    /**
     * Get use preemptive authentication
     */
    public boolean getUsePreemptiveAuthentication() { return _usePreemptiveAuthentication; }

}
