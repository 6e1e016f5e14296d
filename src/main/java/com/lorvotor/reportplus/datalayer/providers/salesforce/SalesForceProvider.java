package com.lorvotor.reportplus.datalayer.providers.salesforce;

import com.lorvotor.reportplus.datalayer.api.ProviderKeys;
import com.lorvotor.reportplus.datalayer.providers.UnreachableServiceProvider;

/**
 * Stand-in for the provider of the Salesforce CRM service: it cannot be reached from this build,
 * so every request is answered with an error (UnreachableServiceProvider).
 */
public class SalesForceProvider extends UnreachableServiceProvider
{
    public SalesForceProvider()
    {
        super(ProviderKeys.salesForceProviderKey, "Salesforce");
    }
}
