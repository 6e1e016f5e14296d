/*
 * A static entry point that parses a dashboard stream on the calling thread, blocking it until
 * DashboardSerializationHelper returns. A null stream short-circuits to null, and read failures
 * surface as IOException.
 */
package com.lorvotor.reportplus.dashboardmodel.xml;

import com.lorvotor.reportplus.dashboardmodel.DashboardModel;
import com.lorvotor.reportplus.dashboardmodel.DashboardSerializationHelper;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a dashboard on the calling thread.
 */
public final class NativeDashboardDeserializer
{
    private NativeDashboardDeserializer()
    {
    }

    /**
     * The dashboard of an .rdash or JSON stream; null for a null stream or one with no dashboard.
     */
    public static DashboardModel deserializeDashboardSync(InputStream stream) throws IOException
    {
        return stream == null ? null : DashboardSerializationHelper.deserializeDashboard(stream);
    }
}
