/*
 * Gives the tools resource a no-argument constructor.
 */
package com.lorvotor.reveal.engine.init.internal;

import com.lorvotor.reveal.engine.api.IExportToolService;
import com.lorvotor.reveal.sdk.rest.ToolsResource;

import java.util.concurrent.ThreadPoolExecutor;

public class ToolsResourceLoc extends ToolsResource {
    public ToolsResourceLoc() {
        // Reads the static fields below when each instance is built, so they must be assigned
        // first.
        super(threadPoolExecutor, exportService);
    }
    public static IExportToolService exportService;
    public static ThreadPoolExecutor threadPoolExecutor;
}
