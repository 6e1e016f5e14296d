package com.lorvotor.reveal.sdk.api.model;

import com.lorvotor.reportplus.dashboardmodel.DateGlobalFilter;
import com.lorvotor.reportplus.dashboardmodel.GlobalFilter;

public class SdkModelUtils {

    /**
     * Overload chosen by the argument's static type. The model is returned by reference, so
     * changing it changes the filter. A null filter throws NullPointerException.
     */
    public static DateGlobalFilter getModel(RVDateDashboardFilter filter) {
        return filter._filterModel;

    }

    public static GlobalFilter getModel(RVDashboardFilter filter) {
        return filter._filterModel;
    }


    /**
     * Determines whether or not the given Data Source has any properties with
     * values that the client-side SDK is unaware of. Returns false for a null data source.
     */
    public static boolean getHasValuesForServerSideOnlyProperties(RVDashboardDataSource dataSource) {
        // The null check comes first, so a null data source returns false instead of throwing.
        return dataSource != null && dataSource.getHasValuesForServerSideOnlyProperties();
    }
}
