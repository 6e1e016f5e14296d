/*
 * Single-method callback taking a list of ValueDescriptor objects when a parameter values call
 * succeeds.
 */
package com.lorvotor.reportplus.datalayer;

import com.lorvotor.reportplus.datalayer.api.ValueDescriptor;
import java.util.ArrayList;

/**
 * Receives the values of a parameter.
 */
public interface DataLayerValueDescriptorListSuccessBlock
{
    void invoke(ArrayList<ValueDescriptor> values);
}
