/*
 * Registers the QuickBooks provider key and the title "QuickBooks" with
 * UnreachableServiceProvider, which holds all of the behaviour; the class adds no members of its
 * own.
 */
package com.lorvotor.reportplus.datalayer.providers.quickbooks;

import com.lorvotor.reportplus.datalayer.api.ProviderKeys;
import com.lorvotor.reportplus.datalayer.providers.UnreachableServiceProvider;

/**
 * Stand-in for the provider of the QuickBooks accounting service: it cannot be reached from this
 * build, so every request is answered with an error (UnreachableServiceProvider).
 */
public class QuickBooksDataProvider extends UnreachableServiceProvider
{
    public QuickBooksDataProvider()
    {
        super(ProviderKeys.quickBooksProviderKey, "QuickBooks");
    }
}
