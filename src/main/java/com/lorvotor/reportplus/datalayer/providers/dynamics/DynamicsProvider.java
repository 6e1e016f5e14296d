package com.lorvotor.reportplus.datalayer.providers.dynamics;

import com.lorvotor.reportplus.datalayer.api.ProviderKeys;
import com.lorvotor.reportplus.datalayer.providers.UnreachableServiceProvider;

/**
 * Stand-in for the provider of the Dynamics CRM service: it cannot be reached from this build, so
 * every request is answered with an error (UnreachableServiceProvider).
 */
public class DynamicsProvider extends UnreachableServiceProvider
{
    public DynamicsProvider()
    {
        super(ProviderKeys.dynamicsCRMProviderKey, "Dynamics CRM");
    }
}
