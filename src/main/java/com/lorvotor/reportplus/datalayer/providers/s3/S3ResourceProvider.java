/*
 * Registers the Amazon S3 provider key and the title "Amazon S3" with UnreachableServiceProvider,
 * which holds all of the behaviour; the class adds no members of its own.
 */
package com.lorvotor.reportplus.datalayer.providers.s3;

import com.lorvotor.reportplus.datalayer.api.ProviderKeys;
import com.lorvotor.reportplus.datalayer.providers.UnreachableServiceProvider;

/**
 * Stand-in for the provider of the Amazon S3 storage service: it cannot be reached from this
 * build, so every request is answered with an error (UnreachableServiceProvider).
 */
public class S3ResourceProvider extends UnreachableServiceProvider
{
    public S3ResourceProvider()
    {
        super(ProviderKeys.s3ProviderKey, "Amazon S3");
    }
}
