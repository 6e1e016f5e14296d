/*
 * Callback interface whose single method takes a list of metadata items when a call succeeds.
 */
package com.lorvotor.reportplus.datalayer;

import com.lorvotor.reportplus.datalayer.api.MetadataItem;
import java.util.ArrayList;

/**
 * Receives metadata items (children or additional items).
 */
public interface DataLayerMetadataItemListSuccessBlock
{
    void invoke(ArrayList<MetadataItem> items);
}
