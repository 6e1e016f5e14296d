/*
 * Reads the verification request's keys through the superclass, then adds the identifier from the
 * same map.
 */
package com.lorvotor.reportplus.datalayer.api;

import com.lorvotor.reportplus.datalayer.ProviderVerifyConnectionRequest;

import java.util.HashMap;

/**
 * Asks a data source's provider for its additional items, with the same credentials as a
 * verification. In JSON, the verification's keys and identifier.
 */
public class AdditionalMetadataRequestDTO extends ProviderVerifyConnectionRequest
{
    private final String identifier;

    public AdditionalMetadataRequestDTO(HashMap json)
    {
        super(json);
        // A missing key leaves the identifier null; a non-string value makes this cast throw
        // ClassCastException.
        identifier = (String)json.get("identifier");
    }

    public String getIdentifier()
    {
        return identifier;
    }
}
