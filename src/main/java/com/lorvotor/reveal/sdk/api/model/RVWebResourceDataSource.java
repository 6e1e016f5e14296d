package com.lorvotor.reveal.sdk.api.model;

/**
 * The dashboard data source that connects to any publicly or non-anonymously accessible resource.
 * This data source item type is used to create data source items connected to a specific resource.
 */
@SuppressWarnings("unused")
public class RVWebResourceDataSource extends RVDashboardDataSource {

    /**
     * Stored as given, with no format check; items copy it when constructed.
     */
    private String _url;
    /**
     * The URL for the dashboard Web Resource data source.
     */
    public String setUrl(String value) {
        _url = value;
        return value;
    }
    /**
     * The URL for the dashboard Web Resource data source.
     */
    public String getUrl() {
        return _url;
    }

    /**
     * Primitive boolean, so it defaults to false: a new source is not anonymous until set. Unlike
     * the Boolean flags on the SQL Server source, there is no unset state.
     */
    private boolean _useAnonymousAuthentication;
    /**
     * Gets/sets whether the Web Resource data source is authenticated via anonymous authentication or not.
     */
    public boolean setUseAnonymousAuthentication(boolean value) {
        this._useAnonymousAuthentication = value;
        return value;
    }
    /**
     * Gets/sets whether the Web Resource data source is authenticated via anonymous authentication or not.
     */
    public boolean getUseAnonymousAuthentication() {
        return _useAnonymousAuthentication;
    }
}
