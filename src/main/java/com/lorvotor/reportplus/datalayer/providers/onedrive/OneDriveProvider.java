/*
 * Registers the OneDrive provider key and the title "OneDrive" with UnreachableServiceProvider,
 * which holds all of the behaviour; the class adds no members of its own.
 */
package com.lorvotor.reportplus.datalayer.providers.onedrive;

import com.lorvotor.reportplus.datalayer.api.ProviderKeys;
import com.lorvotor.reportplus.datalayer.providers.UnreachableServiceProvider;

/**
 * Stand-in for the provider of the OneDrive storage service: it cannot be reached from this build,
 * so every request is answered with an error (UnreachableServiceProvider).
 */
public class OneDriveProvider extends UnreachableServiceProvider
{
    public OneDriveProvider()
    {
        super(ProviderKeys.oneDriveProviderKey, "OneDrive");
    }
}
