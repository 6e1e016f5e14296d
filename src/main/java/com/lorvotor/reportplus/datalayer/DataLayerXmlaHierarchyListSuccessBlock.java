/*
 * getHierarchies hands it the hierarchies of the dimension named in the request.
 */
package com.lorvotor.reportplus.datalayer;

import com.lorvotor.reportplus.dashboardmodel.XmlaHierarchy;
import java.util.ArrayList;

/**
 * Receives XMLA Hierarchy items.
 */
public interface DataLayerXmlaHierarchyListSuccessBlock
{
    void invoke(ArrayList<XmlaHierarchy> hierarchies);
}
