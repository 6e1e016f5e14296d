/*
 * Element kinds for dependency queries; FIELD is the only one.
 */
package com.lorvotor.reportplus.dashboardmodel;

/**
 * The kind of element of a widget whose deletion dependencies are asked for.
 */
public enum DashboardElementType
{
    FIELD
}
