package com.lorvotor.reportplus.datalayer.providers.sharepoint;

import com.lorvotor.reportplus.datalayer.api.ProviderKeys;
import com.lorvotor.reportplus.datalayer.providers.UnreachableServiceProvider;

/**
 * Stand-in for the provider of the SharePoint service: it cannot be reached from this build, so
 * every request is answered with an error (UnreachableServiceProvider).
 */
public class SharePointProvider extends UnreachableServiceProvider
{
    public SharePointProvider()
    {
        super(ProviderKeys.sharepointProviderKey, "SharePoint");
    }
}
