package com.lorvotor.reveal.sdk.api;

/**
 * Interface used to store any custom credentials for data sources.
 * This interface has to be implemented with a class that holds all credentials required for any custom authentication.
 */
public interface IRVDataSourceCredential
{
}
