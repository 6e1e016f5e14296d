/*
 * getSets hands it the sets that the SsasDataProvider returns for the request.
 */
package com.lorvotor.reportplus.datalayer;

import com.lorvotor.reportplus.dashboardmodel.XmlaSet;
import java.util.ArrayList;

/**
 * Receives XMLA Set items.
 */
public interface DataLayerXmlaSetListSuccessBlock
{
    void invoke(ArrayList<XmlaSet> sets);
}
