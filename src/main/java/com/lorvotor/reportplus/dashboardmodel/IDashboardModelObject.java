/*
 * Every model object both converts itself to JSON and offers a public clone.
 */
package com.lorvotor.reportplus.dashboardmodel;

/**
 * An object of the dashboard model: it has a JSON form and can be cloned.
 */
public interface IDashboardModelObject extends IJSONSerializable
{
    Object clone();
}
