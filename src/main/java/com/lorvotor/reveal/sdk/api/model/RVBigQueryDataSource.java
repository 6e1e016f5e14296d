/*
 * Adds the project id to the common data source fields. The setter stores the id and returns it,
 * and the id is null until set.
 */
package com.lorvotor.reveal.sdk.api.model;

/**
 * Google BigQuery data source.
 */
public class RVBigQueryDataSource extends RVDashboardDataSource
{
    private String _projectId;

    /**
     * Set the id of the project that runs the queries.
     */
    public String setProjectId(String value) { return _projectId = value; }
    /**
     * Get the id of the project that runs the queries.
     */
    public String getProjectId() { return _projectId; }
}
