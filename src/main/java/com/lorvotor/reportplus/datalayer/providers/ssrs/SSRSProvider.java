/*
 * Passes ProviderKeys.ssrsProviderKey and the name "Reporting Services" to
 * UnreachableServiceProvider, which carries all the behaviour; nothing here is overridden.
 */
package com.lorvotor.reportplus.datalayer.providers.ssrs;

import com.lorvotor.reportplus.datalayer.api.ProviderKeys;
import com.lorvotor.reportplus.datalayer.providers.UnreachableServiceProvider;

/**
 * Stand-in for the provider of a Reporting Services server: it cannot be reached from this build,
 * so every request is answered with an error (UnreachableServiceProvider).
 */
public class SSRSProvider extends UnreachableServiceProvider
{
    public SSRSProvider()
    {
        super(ProviderKeys.ssrsProviderKey, "Reporting Services");
    }
}
