/*
 * Holds every setting the engine initializer reads: the provider, encoder, filter and URL-resolver
 * callbacks, a license string and a free-form properties map for engine options.
 * InitializeParameterBuilder fills it and RevealEngineInitializer.initialize reads it. Most
 * accessors are package-private, so code outside this package can only create and populate one
 * through the builder. Each field stays null until it is set.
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

import java.util.Map;

public class InitializeParameter
{           
    private IRVAuthenticationProvider authProvider;
    private IRVUserContextProvider userContextProvider;
    private IRVDashboardProvider dashboardProvider;
    private IRVDashboardAuthorizationProvider dashboardAuthProvider;
    private IRVDataSourceProvider dataSourceProvider;
    private IRVDataProvider dataProvider;
    private IRVObjectEncoder objectEncoder;
    private IRVObjectFilter objectFilter;
    private IRVRestUrlResolver restUrlResolver;
    /**
     * Stays null until a builder property setter creates it; the initializer then substitutes an
     * empty map, so null and empty behave the same downstream.
     */
    private Map<String, Object> properties;
    private String license;

    /**
     * Package-private, so outside this package instances come from InitializeParameterBuilder;
     * RevealEngineInitializer.initialize() also creates an empty one directly.
     */
    InitializeParameter()
    {
    }

    IRVAuthenticationProvider getAuthProvider()
    {
        return authProvider;
    }

    void setAuthProvider(IRVAuthenticationProvider authProvider)
    {
        this.authProvider = authProvider;
    }

    IRVUserContextProvider getUserContextProvider()
    {
        return userContextProvider;
    }

    void setUserContextProvider(IRVUserContextProvider userContextProvider)
    {
        this.userContextProvider = userContextProvider;
    }

    IRVDashboardProvider getDashboardProvider()
    {
        return dashboardProvider;
    }

    void setDashboardProvider(IRVDashboardProvider dashboardProvider)
    {
        this.dashboardProvider = dashboardProvider;
    }

    IRVDashboardAuthorizationProvider getDashboardAuthProvider()
    {
        return dashboardAuthProvider;
    }

    void setDashboardAuthProvider(IRVDashboardAuthorizationProvider dashboardAuthProvider)
    {
        this.dashboardAuthProvider = dashboardAuthProvider;
    }

    IRVDataSourceProvider getDataSourceProvider()
    {
        return dataSourceProvider;
    }

    void setDataSourceProvider(IRVDataSourceProvider dataSourceProvider)
    {
        this.dataSourceProvider = dataSourceProvider;
    }

    IRVDataProvider getDataProvider()
    {
        return dataProvider;
    }

    void setDataProvider(IRVDataProvider dataProvider)
    {
        this.dataProvider = dataProvider;
    }

    Map<String, Object> getProperties()
    {
        return properties;
    }

    /**
     * Stores the caller's map reference as is; later puts through the builder land in this same
     * map.
     */
    void setProperties(Map<String, Object> properties)
    {
        this.properties = properties;
    }

    String getLicense()
    {
        return license;
    }

    void setLicense(String license)
    {
        this.license = license;
    }

    /**
     * Unlike most accessors here, the encoder and filter accessors are public, so outside code can
     * read or replace them on a built instance.
     */
    public IRVObjectEncoder getObjectEncoder()
    {
        return objectEncoder;
    }

    public void setObjectEncoder(IRVObjectEncoder objectEncoder)
    {
        this.objectEncoder = objectEncoder;
    }

    public IRVObjectFilter getObjectFilter()
    {
        return objectFilter;
    }

    public void setObjectFilter(IRVObjectFilter objectFilter)
    {
        this.objectFilter = objectFilter;
    }

    IRVRestUrlResolver getRestUrlResolver()
    {
        return restUrlResolver;
    }

    /**
     * Retrieves the Redis cache options if configured via the InitializeParameterBuilder.
     * 
     * @return RVRedisOptions instance or null if not configured
     */
    RVRedisOptions getRedisOptions()
    {
        // Reads the entry that enableRedisCache stores under "REDIS_OPTIONS". The cast throws
        // ClassCastException if that key holds another type, e.g. after
        // setAdvancedSetting("REDIS_OPTIONS", "x"), and a missing key returns null just as a null
        // map does.
        return properties != null ? (RVRedisOptions) properties.get("REDIS_OPTIONS") : null;
    }

    void setRestUrlResolver(IRVRestUrlResolver restUrlResolver)
    {
        this.restUrlResolver = restUrlResolver;
    }
}
