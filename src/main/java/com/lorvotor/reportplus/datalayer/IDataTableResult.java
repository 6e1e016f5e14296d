/*
 * The row total is a boxed Integer, so it can be null when not given.
 */
package com.lorvotor.reportplus.datalayer;

import com.lorvotor.reportplus.dashboardmodel.IDashboardModelObject;

/**
 * The data of a widget: its table, and the total row count of a paged grid's first page.
 */
public interface IDataTableResult extends IDashboardModelObject
{
    IDataTable getTable();

    Integer getTotalRowCount();
}
