/*
 * getDimensionElementPath hands it the element path the SsasDataProvider returns for an element
 * unique name.
 */
package com.lorvotor.reportplus.datalayer;

import com.lorvotor.reportplus.dashboardmodel.XmlaDimensionElement;
import java.util.ArrayList;

/**
 * Receives XMLA DimensionElement items.
 */
public interface DataLayerXmlaDimensionElementListSuccessBlock
{
    void invoke(ArrayList<XmlaDimensionElement> dimensionElements);
}
