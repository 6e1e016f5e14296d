/*
 * Registers BigQuery under its provider key and title. All of its behaviour comes from
 * UnreachableServiceProvider, which receives both values.
 */
package com.lorvotor.reportplus.datalayer.providers.bigquery;

import com.lorvotor.reportplus.datalayer.api.ProviderKeys;
import com.lorvotor.reportplus.datalayer.providers.UnreachableServiceProvider;

/**
 * Stand-in for the provider of the BigQuery service (no JDBC driver is served): it cannot be
 * reached from this build, so every request is answered with an error
 * (UnreachableServiceProvider).
 */
public class BigQueryDataProvider extends UnreachableServiceProvider
{
    public BigQueryDataProvider()
    {
        // The key ties this provider to BigQuery data sources, and the title names it.
        super(ProviderKeys.bigQueryProviderKey, "BigQuery");
    }
}
