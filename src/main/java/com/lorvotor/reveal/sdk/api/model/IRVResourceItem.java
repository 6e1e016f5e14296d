package com.lorvotor.reveal.sdk.api.model;

/**
 * A data source item that holds a file or resource, which a resource-based item (Excel, CSV,
 * JSON) reads its data from.
 */
public interface IRVResourceItem
{
}
