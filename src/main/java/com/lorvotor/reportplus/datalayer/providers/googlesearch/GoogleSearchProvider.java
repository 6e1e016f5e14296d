/*
 * Registers an UnreachableServiceProvider under ProviderKeys.googleSearchProviderKey with its
 * display title; the class declares nothing but this constructor, so all its behaviour is
 * inherited.
 */
package com.lorvotor.reportplus.datalayer.providers.googlesearch;

import com.lorvotor.reportplus.datalayer.api.ProviderKeys;
import com.lorvotor.reportplus.datalayer.providers.UnreachableServiceProvider;

/**
 * Stand-in for the provider of the Google Search Console service: it cannot be reached from this
 * build, so every request is answered with an error (UnreachableServiceProvider).
 */
public class GoogleSearchProvider extends UnreachableServiceProvider
{
    public GoogleSearchProvider()
    {
        super(ProviderKeys.googleSearchProviderKey, "Google Search Console");
    }
}
