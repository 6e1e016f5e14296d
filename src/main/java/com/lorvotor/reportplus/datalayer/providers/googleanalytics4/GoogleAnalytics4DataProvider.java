/*
 * Registers an UnreachableServiceProvider under ProviderKeys.googleAnalytics4ProviderKey with its
 * display title; the class declares nothing but this constructor, so all its behaviour is
 * inherited.
 */
package com.lorvotor.reportplus.datalayer.providers.googleanalytics4;

import com.lorvotor.reportplus.datalayer.api.ProviderKeys;
import com.lorvotor.reportplus.datalayer.providers.UnreachableServiceProvider;

/**
 * Stand-in for the provider of the Google Analytics 4 service: it cannot be reached from this
 * build, so every request is answered with an error (UnreachableServiceProvider).
 */
public class GoogleAnalytics4DataProvider extends UnreachableServiceProvider
{
    public GoogleAnalytics4DataProvider()
    {
        super(ProviderKeys.googleAnalytics4ProviderKey, "Google Analytics 4");
    }
}
