/*
 * Gathers what a data layer operation needs from its host into one object, passed as the first
 * argument of provider and service calls. Provider lookups by key return null for an unregistered
 * key, so callers must check the result before using it.
 */
package com.lorvotor.reportplus.datalayer;

import com.lorvotor.reportplus.datalayer.api.IMetadataProvider;
import com.lorvotor.reveal.e2adapter.IServiceLocatorFactory;

/**
 * What the data layer runs with: its providers by key, settings, caches and the host's services.
 */
public interface IDataLayerContext
{
    boolean getIsSDK();

    DataLayerSettings getSettings();

    /**
     * The file system the data layer works through.
     */
    DataLayerFileSystem getFileSystem();

    ICachingService getCache();

    /**
     * The host's credentials; null when the host gives none.
     */
    ISecurityLayerService getSecurityLayer();

    /**
     * The limits of the user; the defaults when the host gives no settings service.
     */
    UserSettings getUserSettings(IDataLayerUserContext userContext);

    IRestUrlResolver getRestUrlResolver();

    IInMemoryDataService getInMemoryData();

    IServiceLocatorFactory getServiceLocatorFactory();

    /**
     * The provider registered under the key (a ProviderKeys value), or null.
     */
    IDataProvider getDataProvider(String providerKey);

    /**
     * The metadata provider registered under the key, or null.
     */
    IMetadataProvider getMetadataProvider(String providerKey);
}
