/*
 * Registers the Marketo provider key and the title "Marketo" with UnreachableServiceProvider,
 * which holds all of the behaviour; the class adds no members of its own.
 */
package com.lorvotor.reportplus.datalayer.providers.marketo;

import com.lorvotor.reportplus.datalayer.api.ProviderKeys;
import com.lorvotor.reportplus.datalayer.providers.UnreachableServiceProvider;

/**
 * Stand-in for the provider of the Marketo marketing service: it cannot be reached from this
 * build, so every request is answered with an error (UnreachableServiceProvider).
 */
public class MarketoProvider extends UnreachableServiceProvider
{
    public MarketoProvider()
    {
        super(ProviderKeys.marketoProviderKey, "Marketo");
    }
}
