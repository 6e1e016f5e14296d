package com.lorvotor.reveal.sdk.api.model;

/**
 * QuickBooks
 */
public class RVQuickBooksDataSource extends RVDashboardDataSource
{
    /**
     * Null until set by the caller; nothing here checks its format.
     */
    private String _realmId;

    /**
     * Set RealmId of QuickBooks company
     */
    public String setRealmId(String value) { return _realmId = value; }
    /**
     * Get RealmId of QuickBooks company
     */
    public String getRealmId() { return _realmId; }
}
