/*
 * Untyped callback; getCachedResourceDate, for one, hands it a Calendar or null.
 */
package com.lorvotor.reportplus.datalayer;

/**
 * Receives a value of any type; the call that takes it says what it is.
 */
public interface DataLayerObjectSuccessBlock
{
    void invoke(Object value);
}
