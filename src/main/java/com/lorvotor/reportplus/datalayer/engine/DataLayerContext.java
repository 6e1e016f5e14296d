/*
 * Holds the data layer's shared state: two provider registries keyed by provider key, the settings
 * and a file system built on them, and host services that are attached after construction. The
 * constructor registers the CSV, local, web and REST providers. A later registerProvider call
 * under the same key replaces the built-in one. The caching and in-memory data services stay null
 * until their setters run. The protected services stay null unless a subclass assigns them, so the
 * matching getters can return null until setup is done.
 */
package com.lorvotor.reportplus.datalayer.engine;

import com.lorvotor.reportplus.datalayer.DataLayerFileSystem;
import com.lorvotor.reportplus.datalayer.DataLayerSettings;
import com.lorvotor.reportplus.datalayer.ICachingService;
import com.lorvotor.reportplus.datalayer.IDataLayerContext;
import com.lorvotor.reportplus.datalayer.IDataLayerUserContext;
import com.lorvotor.reportplus.datalayer.IDataProvider;
import com.lorvotor.reportplus.datalayer.IInMemoryDataService;
import com.lorvotor.reportplus.datalayer.IRestUrlResolver;
import com.lorvotor.reportplus.datalayer.ISecurityLayerService;
import com.lorvotor.reportplus.datalayer.IUserSettingsService;
import com.lorvotor.reportplus.datalayer.UserSettings;
import com.lorvotor.reportplus.datalayer.api.IEditorSupportService;
import com.lorvotor.reportplus.datalayer.api.IMetadataProvider;
import com.lorvotor.reportplus.datalayer.providers.csv.CSVDataProvider;
import com.lorvotor.reportplus.datalayer.providers.local.LocalResourceProvider;
import com.lorvotor.reportplus.datalayer.providers.rest.RESTProvider;
import com.lorvotor.reportplus.datalayer.providers.web.WebResourceProvider;
import com.lorvotor.reveal.e2adapter.IServiceLocatorFactory;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The data layer's context: the providers by key, first the built-in ones registered here, then
 * those a subclass registers (a later registration under the same key replaces the earlier one),
 * and the settings, caches and host services. A subclass sets the protected services.
 */
public class DataLayerContext implements IDataLayerContext
{
    /**
     * The one shared fallback returned to every user of every context when no user settings are
     * found.
     */
    private static final UserSettings defaultUserSettings = new UserSettings();

    private final boolean isSDK;
    private final IEditorSupportService editorSupportService;
    private final DataLayerSettings settings = new DataLayerSettings();
    /**
     * Field initializers run in the order they are written, so settings must stay declared above
     * fileSystem, which is built from it.
     */
    private final DataLayerFileSystem fileSystem = new DataLayerFileSystem(settings);
    /**
     * Concurrent maps let lookups run while providers are being registered on another thread.
     */
    private final ConcurrentHashMap<String, IDataProvider> dataProviders = new ConcurrentHashMap<String, IDataProvider>();
    /**
     * Kept in step with dataProviders by registerProvider: a key either maps to that provider's
     * metadata source or has no entry here at all.
     */
    private final ConcurrentHashMap<String, IMetadataProvider> metadataProviders = new ConcurrentHashMap<String, IMetadataProvider>();
    private ICachingService cachingService;
    private IInMemoryDataService inMemoryData;

    protected ISecurityLayerService securityLayerService;
    protected IUserSettingsService userSettingsService;
    protected IRestUrlResolver restUrlResolver;
    protected IServiceLocatorFactory serviceLocatorFactory;

    public DataLayerContext(boolean isSDK, IEditorSupportService editorSupportService)
    {
        this.isSDK = isSDK;
        this.editorSupportService = editorSupportService;
        // Each built-in provider is registered with no separate metadata provider, so it supplies
        // metadata only if it implements IMetadataProvider itself.
        registerProvider(new CSVDataProvider(), null);
        registerProvider(new LocalResourceProvider(), null);
        registerProvider(new WebResourceProvider(), null);
        registerProvider(new RESTProvider(), null);
    }

    /**
     * Registers the provider under its key. Its metadata comes from metadataProvider, or, when
     * that is null, from the provider itself if it is an IMetadataProvider.
     */
    public void registerProvider(IDataProvider provider, IMetadataProvider metadataProvider)
    {
        String key = provider.getProviderKey();
        // An existing entry under the same key is overwritten; this is how a subclass replaces a
        // built-in provider.
        dataProviders.put(key, provider);
        IMetadataProvider effectiveMetadataProvider = metadataProvider != null ? metadataProvider : (provider instanceof IMetadataProvider ? (IMetadataProvider)provider : null);
        // The remove matters when a provider is replaced: without it, a new provider that has no
        // metadata would keep the metadata provider of the one it replaced.
        if (effectiveMetadataProvider != null)
            metadataProviders.put(key, effectiveMetadataProvider);
        else
            metadataProviders.remove(key);
    }

    @Override
    public IDataProvider getDataProvider(String providerKey)
    {
        // ConcurrentHashMap does not accept null keys, so a null key returns null here instead of
        // throwing.
        return providerKey == null ? null : dataProviders.get(providerKey);
    }

    @Override
    public IMetadataProvider getMetadataProvider(String providerKey)
    {
        return providerKey == null ? null : metadataProviders.get(providerKey);
    }

    public void setInMemoryData(IInMemoryDataService value)
    {
        inMemoryData = value;
    }

    @Override
    public IInMemoryDataService getInMemoryData()
    {
        return inMemoryData;
    }

    public void setCachingService(ICachingService value)
    {
        cachingService = value;
    }

    @Override
    public ICachingService getCache()
    {
        return cachingService;
    }

    @Override
    public boolean getIsSDK()
    {
        return isSDK;
    }

    @Override
    public DataLayerSettings getSettings()
    {
        return settings;
    }

    @Override
    public DataLayerFileSystem getFileSystem()
    {
        return fileSystem;
    }

    @Override
    public ISecurityLayerService getSecurityLayer()
    {
        return securityLayerService;
    }

    @Override
    public UserSettings getUserSettings(IDataLayerUserContext userContext)
    {
        // Falls back to the default in two cases: no service has been assigned, or the service
        // returns null for this user.
        UserSettings userSettings = userSettingsService == null ? null : userSettingsService.getUserSettings(userContext);
        return userSettings != null ? userSettings : defaultUserSettings;
    }

    @Override
    public IRestUrlResolver getRestUrlResolver()
    {
        return restUrlResolver;
    }

    @Override
    public IServiceLocatorFactory getServiceLocatorFactory()
    {
        return serviceLocatorFactory;
    }
}
