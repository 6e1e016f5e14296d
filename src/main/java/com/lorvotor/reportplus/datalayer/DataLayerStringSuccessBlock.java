/*
 * Single-method callback for a call that succeeds with one string value.
 */
package com.lorvotor.reportplus.datalayer;

/**
 * Receives a string.
 */
public interface DataLayerStringSuccessBlock
{
    void invoke(String value);
}
