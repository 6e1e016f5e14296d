/*
 * Wraps a ReportPlusError as a dashboard model object so it serializes like other results, nesting
 * its fields under a single "error" key.
 */
package com.lorvotor.reveal.engine.api;

import com.lorvotor.reportplus.dashboardmodel.IDashboardModelObject;
import com.lorvotor.reportplus.datalayer.ReportPlusError;

import java.util.HashMap;

public class RevealErrorResult implements IDashboardModelObject
{

    private ReportPlusError error;

    public RevealErrorResult(ReportPlusError error)
    {
        this.error = error;
    }

    @Override
    public Object clone()
    {
        // The copy shares the same ReportPlusError instance rather than duplicating it.
        return new RevealErrorResult(error);
    }

    @Override
    public HashMap toJson()
    {
        HashMap errorMap = new HashMap();
        // The code is written as the enum ordinal, so reordering the enum's constants changes the
        // numbers clients receive.
        errorMap.put("errorCode", error.getErrorCode().ordinal());
        errorMap.put("errorMessage", error.getErrorMessage());
        HashMap additionalInfo = error.getAdditionalInfo();
        // additionalInfo is added only when non-null, while DataLayerError always writes that key.
        if (additionalInfo != null)
        {
            errorMap.put("additionalInfo", additionalInfo);
        }
        HashMap map = new HashMap();
        map.put("error", errorMap);
        return map;

    }
}
