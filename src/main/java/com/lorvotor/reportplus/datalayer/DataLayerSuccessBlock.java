/*
 * preLoadWidgetData invokes it in place of a widget result handler, discarding the result.
 */
package com.lorvotor.reportplus.datalayer;

/**
 * Called when a call that yields no value succeeds.
 */
public interface DataLayerSuccessBlock
{
    void invoke();
}
