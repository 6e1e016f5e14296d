/*
 * Reads a table by position: getValue(row, column) gives one cell, and column positions follow the
 * order of getColumns().
 */
package com.lorvotor.reportplus.datalayer;

import com.lorvotor.reportplus.dashboardmodel.IDashboardModelObject;

import java.util.ArrayList;

/**
 * A table of values: columns, and rows of values in column order.
 */
public interface IDataTable extends IDashboardModelObject
{
    ArrayList<TableSchemaColumn> getColumns();

    int getColumnCount();

    int getRowCount();

    Object getValue(int row, int column);
}
