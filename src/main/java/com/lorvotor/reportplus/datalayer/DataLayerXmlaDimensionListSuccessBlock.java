/*
 * getDimensions hands it the dimensions that the SsasDataProvider reads for the request's data
 * source.
 */
package com.lorvotor.reportplus.datalayer;

import com.lorvotor.reportplus.dashboardmodel.XmlaDimension;
import java.util.ArrayList;

/**
 * Receives XMLA Dimension items.
 */
public interface DataLayerXmlaDimensionListSuccessBlock
{
    void invoke(ArrayList<XmlaDimension> dimensions);
}
