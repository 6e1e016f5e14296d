/*
 * Callback receiving the list of fields read for a data source item.
 */
package com.lorvotor.reportplus.datalayer;

import com.lorvotor.reportplus.dashboardmodel.Field;
import java.util.ArrayList;

/**
 * Receives the fields of a data source item.
 */
public interface DataLayerFieldsSuccessBlock
{
    void invoke(ArrayList<Field> fields);
}
