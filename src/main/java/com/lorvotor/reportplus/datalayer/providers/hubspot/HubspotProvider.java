/*
 * Registers an UnreachableServiceProvider under ProviderKeys.hubSpotProviderKey with its display
 * title; the class declares nothing but this constructor, so all its behaviour is inherited.
 */
package com.lorvotor.reportplus.datalayer.providers.hubspot;

import com.lorvotor.reportplus.datalayer.api.ProviderKeys;
import com.lorvotor.reportplus.datalayer.providers.UnreachableServiceProvider;

/**
 * Stand-in for the provider of the HubSpot CRM service: it cannot be reached from this build, so
 * every request is answered with an error (UnreachableServiceProvider).
 */
public class HubspotProvider extends UnreachableServiceProvider
{
    public HubspotProvider()
    {
        super(ProviderKeys.hubSpotProviderKey, "HubSpot");
    }
}
