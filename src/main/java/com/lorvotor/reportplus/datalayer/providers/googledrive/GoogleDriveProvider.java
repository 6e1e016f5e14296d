/*
 * Registers an UnreachableServiceProvider under ProviderKeys.googleDriveProviderKey with its
 * display title; the class declares nothing but this constructor, so all its behaviour is
 * inherited.
 */
package com.lorvotor.reportplus.datalayer.providers.googledrive;

import com.lorvotor.reportplus.datalayer.api.ProviderKeys;
import com.lorvotor.reportplus.datalayer.providers.UnreachableServiceProvider;

/**
 * Stand-in for the provider of the Google Drive storage service: it cannot be reached from this
 * build, so every request is answered with an error (UnreachableServiceProvider).
 */
public class GoogleDriveProvider extends UnreachableServiceProvider
{
    public GoogleDriveProvider()
    {
        super(ProviderKeys.googleDriveProviderKey, "Google Drive");
    }
}
