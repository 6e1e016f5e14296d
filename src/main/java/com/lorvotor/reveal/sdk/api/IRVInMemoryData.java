package com.lorvotor.reveal.sdk.api;

import com.lorvotor.reveal.sdk.api.model.RVSchemaColumn;

/**
 * Represents an in-memory table.
 */
public interface IRVInMemoryData {
    /**
     * Collection of columns used in the in-memory table.
     */
    Iterable<RVSchemaColumn> getSchema();
    /**
     * Collection of rows used in the in-memory table.
     */
    Iterable<Iterable<Object>> getData();
}
