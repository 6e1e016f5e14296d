package com.lorvotor.reportplus.dashboardmodel;

/**
 * Marks a class that is built from its JSON form through a constructor taking the HashMap.
 */
public interface IJSONDeserializable
{
}
