/*
 * Single-method callback for a successful call, taking a list of PropertyDescriptor objects.
 */
package com.lorvotor.reportplus.datalayer;

import com.lorvotor.reportplus.datalayer.api.PropertyDescriptor;
import java.util.ArrayList;

/**
 * Receives the parameters of a data source item.
 */
public interface DataLayerPropertyDescriptorListSuccessBlock
{
    void invoke(ArrayList<PropertyDescriptor> properties);
}
