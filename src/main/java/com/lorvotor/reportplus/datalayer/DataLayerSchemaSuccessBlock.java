/*
 * Single-method callback taking a table's columns as TableSchemaColumn objects.
 */
package com.lorvotor.reportplus.datalayer;

import java.util.ArrayList;

/**
 * Receives the columns of a table.
 */
public interface DataLayerSchemaSuccessBlock
{
    void invoke(ArrayList<TableSchemaColumn> schema);
}
