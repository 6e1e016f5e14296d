/*
 * Callers must call moveNext before the first getCurrent. The values of each row line up by
 * position with the schema columns.
 */
package com.lorvotor.reportplus.datalayer;

import java.util.ArrayList;

/**
 * Rows of a table, one at a time, with the table's columns. Every provider hands its rows to
 * the query engine in this form: moveNext() advances (false at the end) and getCurrent() gives
 * the row's values in the order of getSchema().
 */
public interface IInMemoryDataIterator
{
    ArrayList<TableSchemaColumn> getSchema();

    boolean moveNext();

    ArrayList getCurrent();
}
