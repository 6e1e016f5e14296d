/*
 * Resource item bound to a given RVMarketoDataSource that holds a URL, an entity name and a start
 * and end date. Each setter stores the reference it is given and returns it, without checking the
 * order of the dates.
 */
package com.lorvotor.reveal.sdk.api.model;

import java.util.Calendar;

public class RVMarketoDataSourceItem extends RVDataSourceItem implements IRVResourceItem {
    private String _url;
    private String _entity;
    private Calendar _startDate;
    private Calendar _endDate;

    public RVMarketoDataSourceItem(RVMarketoDataSource dataSource) {
        super(dataSource);
        // Copies the source's URL once, at construction. Setting the URL later on either object
        // does not change the other.
        setUrl(dataSource.getUrl());
    }

    public String setUrl(String value) {
        _url = value;
        return value;
    }
    public String getUrl() {
        return _url;
    }

    public String setEntity(String value) {
        _entity = value;
        return value;
    }
    public String getEntity() {
        return _entity;
    }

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
