/*
 * Item bound to a given RVGoogleSearchConsoleDataSource. It holds one site URL string, null until
 * set, and the setter returns the value it stored.
 */
package com.lorvotor.reveal.sdk.api.model;

public class RVGoogleSearchConsoleDataSourceItem extends RVDataSourceItem {
    private String _siteUrl;

    public RVGoogleSearchConsoleDataSourceItem(RVGoogleSearchConsoleDataSource dataSource) {
        super(dataSource);
    }

    public String setSiteUrl(String value) {
        _siteUrl = value;
        return value;
    }
    public String getSiteUrl() {
        return _siteUrl;
    }
}
