/*
 * Declares the JAX-RS application under the reveal-api path and lists the classes it registers:
 * the four locator-backed classes, the dashboard body reader and writer, the exception mapper, and
 * any classes registered through RevealEngineLocator beforehand.
 */
package com.lorvotor.reveal.engine.init.internal;

import com.lorvotor.reveal.sdk.rest.ExceptionMapper;
import com.lorvotor.reveal.sdk.rest.jakarta.DashboardModelObjectBodyReader;
import com.lorvotor.reveal.sdk.rest.jakarta.DashboardModelObjectBodyWriter;

import jakarta.ws.rs.ApplicationPath;
import jakarta.ws.rs.core.Application;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

@ApplicationPath("reveal-api")
public class JAXActivator extends Application {
	@Override
	public Set<Class<?>> getClasses() {
		return getClassesToRegister();
	}

	/**
	 * Builds a new set on every call, so a class registered after a call is missing from the set
	 * that call returned; the set removes duplicates.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Set<Class<?>> getClassesToRegister() {
		HashSet classes = new HashSet();
        classes.add(DashboardFileResourceLoc.class);
        classes.add(RevealEngineResourceLoc.class);	
        classes.add(ToolsResourceLoc.class);	
        classes.add(RequestContextFilterLoc.class);	
        classes.add(DashboardModelObjectBodyReader.class);
        classes.add(DashboardModelObjectBodyWriter.class);
        classes.add(ExceptionMapper.class);
        
        // add resources registered so far
        Set<Class<?>> resourceClasses = RevealEngineLocator.getResourceClasses();
        // getResourceClasses returns null until the first registerResource call.
        if (resourceClasses != null) {
        	classes.addAll(resourceClasses);
        }
        
        return Collections.unmodifiableSet(classes);
	}
}
