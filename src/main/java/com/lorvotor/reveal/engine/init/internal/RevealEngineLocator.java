/*
 * Holds the engine, providers, properties and exporter in static fields, which the locator-backed
 * classes read when they are constructed, so each must be assigned before those instances exist;
 * it also collects extra resource classes for JAXActivator.
 */
package com.lorvotor.reveal.engine.init.internal;

import com.lorvotor.reveal.engine.api.IRevealEngine;
import com.lorvotor.reveal.sdk.api.IDashboardExporter;
import com.lorvotor.reveal.sdk.api.IRVDashboardAuthorizationProvider;
import com.lorvotor.reveal.sdk.api.IRVDashboardProvider;
import com.lorvotor.reveal.sdk.api.IRVDataSourceProvider;
import com.lorvotor.reveal.sdk.api.IRVUserContextProvider;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RevealEngineLocator {
	public static IRevealEngine revealEngine;
	public static IRVUserContextProvider userContextProvider;
	public static IRVDashboardProvider dashboardProvider;
	public static IRVDashboardAuthorizationProvider dashboardAuthProvider;
	public static IRVDataSourceProvider dataSourceProvider;
    public static Map<String, Object> properties;
    /**
     * Stays null until the first registerResource call.
     */
    private static Set<Class<?>> resourceClasses;
    public static IDashboardExporter dashboardExporter;
    
    public static void registerResource(Class<?> resourceClass) {
    	if (resourceClasses == null) {
    		resourceClasses = new HashSet<>();
    	}
    	resourceClasses.add(resourceClass);
    }
    
    public static Set<Class<?>> getResourceClasses() {
    	// Returns null rather than an empty set when nothing is registered; the read-only view
    	// still shows classes registered later.
    	return resourceClasses == null ? null : Collections.unmodifiableSet(resourceClasses);
    }
}
