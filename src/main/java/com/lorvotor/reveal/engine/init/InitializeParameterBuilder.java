/*
 * Provides a fluent API that fills a single InitializeParameter, which is created when the builder
 * is constructed. Provider setters copy into typed fields, and the option setters write entries
 * under fixed string keys into a properties map that is created on first use. The initializer and
 * engine later read those keys back. build() hands out that same object rather than a copy, so
 * calls made after build() still change what was returned.
 */
package com.lorvotor.reveal.engine.init;

import com.lorvotor.reveal.sdk.api.IRVAuthenticationProvider;
import com.lorvotor.reveal.sdk.api.IRVDashboardAuthorizationProvider;
import com.lorvotor.reveal.sdk.api.IRVDashboardProvider;
import com.lorvotor.reveal.sdk.api.IRVDataProvider;
import com.lorvotor.reveal.sdk.api.IRVDataSourceProvider;
import com.lorvotor.reveal.sdk.api.IRVObjectEncoder;
import com.lorvotor.reveal.sdk.api.IRVObjectFilter;
import com.lorvotor.reveal.sdk.api.IRVRestUrlResolver;
import com.lorvotor.reveal.sdk.api.IRVUserContextProvider;
import com.lorvotor.reveal.sdk.api.RVRedisOptions;

import java.util.HashMap;
import java.util.function.Consumer;

public class InitializeParameterBuilder
{
    /**
     * The one instance that every setter mutates and that build() returns, so a builder should not
     * be shared between two configurations.
     */
    private InitializeParameter parameter = new InitializeParameter();

    public InitializeParameterBuilder setAuthProvider(IRVAuthenticationProvider authProvider)
    {
        parameter.setAuthProvider(authProvider);
        return this;
    }

    public InitializeParameterBuilder setUserContextProvider(IRVUserContextProvider userContextProvider)
    {
        parameter.setUserContextProvider(userContextProvider);
        return this;
    }

    public InitializeParameterBuilder setDashboardProvider(IRVDashboardProvider dashboardProvider)
    {
        parameter.setDashboardProvider(dashboardProvider);
        return this;
    }

    public InitializeParameterBuilder setDashboardAuthorizationProvider(IRVDashboardAuthorizationProvider dashboardAuthProvider)
    {
        parameter.setDashboardAuthProvider(dashboardAuthProvider);
        return this;
    }

    public InitializeParameterBuilder setDataSourceProvider(IRVDataSourceProvider dataSourceProvider)
    {
        parameter.setDataSourceProvider(dataSourceProvider);
        return this;
    }

    public InitializeParameterBuilder setDataProvider(IRVDataProvider dataProvider)
    {
        parameter.setDataProvider(dataProvider);
        return this;
    }

    public InitializeParameterBuilder setObjectEncoder(IRVObjectEncoder objectEncoder)
    {
        parameter.setObjectEncoder(objectEncoder);
        return this;
    }

    public InitializeParameterBuilder setObjectFilter(IRVObjectFilter objectFilter)
    {
        parameter.setObjectFilter(objectFilter);
        return this;
    }

    public InitializeParameterBuilder setRestUrlResolver(IRVRestUrlResolver restUrlResolver)
    {
        parameter.setRestUrlResolver(restUrlResolver);
        return this;
    }

    public InitializeParameterBuilder setMaxConcurrentImageRenderThreads(int value)
    {
        ensureProperties();
        // Autoboxes to Integer; the initializer reads it as a Number, so a Long stored via
        // setAdvancedSetting under the same key also works.
        parameter.getProperties().put("maxConcurrentImageRenderThreads", value);
        return this;
    }

    /**
     * Enables Redis cache support with the specified configuration options.
     * 
     * @param configure A consumer that configures the RVRedisOptions instance; may be null.
     * @return The builder instance for method chaining
     */
    public InitializeParameterBuilder enableRedisCache(Consumer<RVRedisOptions> configure)
    {
        // A new options object is made on each call, so calling enableRedisCache again replaces
        // earlier settings rather than merging with them.
        RVRedisOptions options = new RVRedisOptions();
        if (configure != null)
        {
            // A null consumer leaves the options at their constructor defaults. If the consumer
            // throws, the exception propagates and nothing is stored.
            configure.accept(options);
        }
        ensureProperties();
        // InitializeParameter.getRedisOptions reads this key back and casts it to RVRedisOptions.
        parameter.getProperties().put("REDIS_OPTIONS", options);
        return this;
    }

    /**
     * Lazily creates the map so a builder that only sets providers leaves properties null; every
     * property setter must call this before put or it would hit a NullPointerException.
     */
    private void ensureProperties()
    {
        if (parameter.getProperties() == null)
        {
            // A HashMap accepts null values, so passing null to the boxed setters such as
            // setMaxDownloadSize stores a null entry instead of removing the key.
            parameter.setProperties(new HashMap<>());
        }
    }

    public InitializeParameterBuilder setExportToolContainerPath(String value)
    {
        ensureProperties();
        parameter.getProperties().put("exportToolContainerPath", value);
        return this;
    }

    public InitializeParameterBuilder setLicense(String license)
    {
        parameter.setLicense(license);
        return this;
    }

    public InitializeParameterBuilder setExportToolEnableDownload(boolean value)
    {
        ensureProperties();
        parameter.getProperties().put("exportToolEnableDownload", value);
        return this;
    }

    public InitializeParameterBuilder setLocalFilesStoragePath(String path)
    {
        ensureProperties();
        // Keys mix upper-case and camel-case styles; whatever reads them needs the exact spelling
        // used here.
        parameter.getProperties().put("LOCALFILE_ROOT_DIR", path);
        return this;
    }

    public InitializeParameterBuilder setMaxDownloadSize(Long value)
    {
        ensureProperties();
        // The boxed Long parameter permits null, unlike the primitive int and boolean setters
        // above.
        parameter.getProperties().put("MAX_DOWNLOAD_SIZE", value);
        return this;
    }

    public InitializeParameterBuilder setMaxInMemoryCells(Long value)
    {
        ensureProperties();
        parameter.getProperties().put("MAX_IN_MEMORY_CELLS", value);
        return this;
    }

    public InitializeParameterBuilder setMaxStorageCells(Long value)
    {
        ensureProperties();
        parameter.getProperties().put("MAX_STORAGE_CELLS", value);
        return this;
    }

    public InitializeParameterBuilder setMaxTotalStringsSize(Long value)
    {
        ensureProperties();
        parameter.getProperties().put("MAX_TOTAL_STRINGS_SIZE", value);
        return this;
    }

    public InitializeParameterBuilder setMaxStringCellSize(Integer value)
    {
        ensureProperties();
        parameter.getProperties().put("MAX_STRING_CELL_SIZE", value);
        return this;
    }

    public InitializeParameterBuilder setChromiumExecutablePath(String path)
    {
        ensureProperties();
        parameter.getProperties().put("CHROMIUM_EXECUTABLE_PATH", path);
        return this;
    }

    public InitializeParameterBuilder setChromiumDownloadFolder(String path)
    {
        ensureProperties();
        parameter.getProperties().put("CHROMIUM_DOWNLOAD_PATH", path);
        return this;
    }

    public InitializeParameterBuilder setSdkJsDistributionFile(String path)
    {
        ensureProperties();
        parameter.getProperties().put("SDK_JS_DISTRIBUTION_FILE", path);
        return this;
    }

    public InitializeParameterBuilder setCachePath(String path)
    {
        ensureProperties();
        parameter.getProperties().put("CACHE_PATH", path);
        return this;
    }

    public InitializeParameterBuilder setMaxFilterSize(Integer value)
    {
        ensureProperties();
        parameter.getProperties().put("FILTER_MAX_ELEMENTS", value);
        return this;
    }

    /**
     * Writes any key directly. A name that matches a typed setter's key overwrites it, so with
     * setCachePath("a") then setAdvancedSetting("CACHE_PATH", "b") the value "b" wins, and the
     * reverse order keeps "a".
     */
    public InitializeParameterBuilder setAdvancedSetting(String name, Object value)
    {
        ensureProperties();
        parameter.getProperties().put(name, value);
        return this;
    }

    public InitializeParameter build()
    {
        // Returns the builder's own instance, so calling build twice yields the same object and
        // later setter calls still affect it.
        return parameter;
    }
}
