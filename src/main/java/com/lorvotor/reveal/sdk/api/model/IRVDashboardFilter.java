package com.lorvotor.reveal.sdk.api.model;

/**
 * A dashboard filter (RVDashboardFilter, RVDateDashboardFilter) that can be handed to an export.
 */
public interface IRVDashboardFilter
{
}
