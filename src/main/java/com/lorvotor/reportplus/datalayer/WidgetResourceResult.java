/*
 * Wraps the map that a resource fetch produces and hands that same map back through getResult,
 * without copying it or reading its keys.
 */
package com.lorvotor.reportplus.datalayer;

import java.util.HashMap;

/**
 * A widget's resource: its open Stream and ContentType, by those keys.
 */
public class WidgetResourceResult
{
    private final HashMap result;

    public WidgetResourceResult(HashMap result)
    {
        this.result = result;
    }

    public HashMap getResult()
    {
        return result;
    }
}
