/*
 * getMeasures hands it the measures that the SsasDataProvider returns for the request.
 */
package com.lorvotor.reportplus.datalayer;

import com.lorvotor.reportplus.dashboardmodel.XmlaMeasure;
import java.util.ArrayList;

/**
 * Receives XMLA Measure items.
 */
public interface DataLayerXmlaMeasureListSuccessBlock
{
    void invoke(ArrayList<XmlaMeasure> measures);
}
