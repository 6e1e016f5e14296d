/*
 * Points an SQL-based item at a dataset. The project and dataset ids are both null until set, and
 * each setter returns its value.
 */
package com.lorvotor.reveal.sdk.api.model;

/**
 * A table or custom query of a Google BigQuery data source; the table lives in the given project
 * and dataset.
 */
public class RVBigQueryDataSourceItem extends RVSqlBasedDataSourceItem
{
    /**
     * This project id is the item's own and is separate from the data source's, so the dataset's
     * project can differ from the one the data source holds.
     */
    private String _projectId;
    private String _datasetId;

    public RVBigQueryDataSourceItem(RVBigQueryDataSource dataSource)
    {
    	super(dataSource);
    }

    /**
     * Set the id of the project that holds the dataset.
     */
    public String setProjectId(String value) { return _projectId = value; }
    /**
     * Get the id of the project that holds the dataset.
     */
    public String getProjectId() { return _projectId; }

    /**
     * Set the dataset id.
     */
    public String setDatasetId(String value) { return _datasetId = value; }
    /**
     * Get the dataset id.
     */
    public String getDatasetId() { return _datasetId; }
}
