/*
 * getHierarchyLevels hands it the levels of the hierarchy whose unique name the request gives.
 */
package com.lorvotor.reportplus.datalayer;

import com.lorvotor.reportplus.dashboardmodel.XmlaHierarchyLevel;
import java.util.ArrayList;

/**
 * Receives XMLA HierarchyLevel items.
 */
public interface DataLayerXmlaLevelListSuccessBlock
{
    void invoke(ArrayList<XmlaHierarchyLevel> hierarchyLevels);
}
