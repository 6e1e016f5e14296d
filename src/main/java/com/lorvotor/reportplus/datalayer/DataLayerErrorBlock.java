/*
 * Callback that a data layer call reports its ReportPlusError to when it fails.
 */
package com.lorvotor.reportplus.datalayer;

/**
 * Receives the error of a data layer call.
 */
public interface DataLayerErrorBlock
{
    void invoke(ReportPlusError error);
}
