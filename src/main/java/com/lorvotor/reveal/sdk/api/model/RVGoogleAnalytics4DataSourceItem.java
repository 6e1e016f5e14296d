/*
 * Item bound to a given RVGoogleAnalytics4DataSource that records an account id and a property id.
 * Both are plain strings that stay null until set, and each setter returns the value it stored.
 */
package com.lorvotor.reveal.sdk.api.model;

public class RVGoogleAnalytics4DataSourceItem extends RVDataSourceItem {
    private String _accountId;
    private String _propertyId;

    public RVGoogleAnalytics4DataSourceItem(RVGoogleAnalytics4DataSource dataSource) {
        super(dataSource);
    }

    public String setAccountId(String value) {
        _accountId = value;
        return value;
    }
    public String getAccountId() {
        return _accountId;
    }

    public String setPropertyId(String value) {
        _propertyId = value;
        return value;
    }
    public String getPropertyId() {
        return _propertyId;
    }
}
