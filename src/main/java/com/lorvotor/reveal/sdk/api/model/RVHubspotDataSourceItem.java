/*
 * Resource item that builds its own RVHubspotDataSource and holds an entity name plus start and
 * end dates.
 */
package com.lorvotor.reveal.sdk.api.model;

import java.util.Calendar;

public class RVHubspotDataSourceItem extends RVDataSourceItem implements IRVResourceItem {
    private String _entity;
    private Calendar _startDate;
    private Calendar _endDate;

    public RVHubspotDataSourceItem() {
        super(new RVHubspotDataSource());
    }

    public String setEntity(String value) {
        _entity = value;
        return value;
    }
    public String getEntity() {
        return _entity;
    }

    /**
     * The Calendar reference is stored as passed, so later changes to that object show through
     * this item. Nothing checks that the start date comes before the end date.
     */
    public Calendar setStartDate(Calendar value) {
        _startDate = value;
        return value;
    }
    public Calendar getStartDate() {
        return _startDate;
    }

    public Calendar setEndDate(Calendar value) {
        _endDate = value;
        return value;
    }
    public Calendar getEndDate() {
        return _endDate;
    }
}
