/*
 * Registers Box under its provider key and title, while UnreachableServiceProvider supplies all of
 * its behaviour.
 */
package com.lorvotor.reportplus.datalayer.providers.box;

import com.lorvotor.reportplus.datalayer.api.ProviderKeys;
import com.lorvotor.reportplus.datalayer.providers.UnreachableServiceProvider;

/**
 * Stand-in for the provider of the Box storage service: it cannot be reached from this build, so
 * every request is answered with an error (UnreachableServiceProvider).
 */
public class BoxProvider extends UnreachableServiceProvider
{
    public BoxProvider()
    {
        // Only the key and the title are configured here.
        super(ProviderKeys.boxProviderKey, "Box");
    }
}
