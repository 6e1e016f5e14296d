package com.lorvotor.reportplus.datalayer.providers.dropbox;

import com.lorvotor.reportplus.datalayer.api.ProviderKeys;
import com.lorvotor.reportplus.datalayer.providers.UnreachableServiceProvider;

/**
 * Stand-in for the provider of the Dropbox storage service: it cannot be reached from this build,
 * so every request is answered with an error (UnreachableServiceProvider).
 */
public class DropboxProvider extends UnreachableServiceProvider
{
    public DropboxProvider()
    {
        super(ProviderKeys.dropboxProviderKey, "Dropbox");
    }
}
