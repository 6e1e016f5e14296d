package com.lorvotor.reportplus.datalayer.providers.excel;

import com.lorvotor.reportplus.datalayer.api.ProviderKeys;
import com.lorvotor.reportplus.datalayer.providers.UnreachableServiceProvider;

/**
 * Stand-in for the provider of the Google Sheets service: it cannot be reached from this build, so
 * every request is answered with an error (UnreachableServiceProvider).
 */
public class GoogleSheetDataProvider extends UnreachableServiceProvider
{
    public GoogleSheetDataProvider()
    {
        super(ProviderKeys.googleSheetProviderKey, "Google Sheets");
    }
}
