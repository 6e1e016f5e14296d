/*
 * Item that names an in-memory dataset by id and may carry a raw HashMap of parameters. The
 * constructor creates its own RVInMemoryDataSource.
 */
package com.lorvotor.reveal.sdk.api.model;

import java.util.HashMap;

public class RVInMemoryDataSourceItem extends RVDataSourceItem {
    private String _datasetId;
    private HashMap _parameters;

    public RVInMemoryDataSourceItem(String datasetId) {
        super(new RVInMemoryDataSource());
        setDatasetId(datasetId);
        // The dataset id also becomes the inherited item id, so the two start out equal. A later
        // setDatasetId call does not update the id.
        setId(datasetId);
    }

    public String setDatasetId(String value) {
        _datasetId = value;
        return value;
    }
    public String getDatasetId() {
        return _datasetId;
    }

    public HashMap setParameters(HashMap value) {
        _parameters = value;
        return value;
    }
    public HashMap getParameters() {
        return _parameters;
    }
}
