/*
 * Performs one-time engine startup from an InitializeParameter. It resolves the SDK version,
 * validates the license and assembles the engine from the supplied providers and properties. It
 * then publishes the results into static fields of RevealEngineLocator and ToolsResourceLoc and
 * configures export tooling. The static initialized flag is set only after every step succeeds, so
 * a second call throws. Later accessors such as getDashboardExporter and getRevealSdkVersion
 * return what the first successful initialize stored.
 */
package com.lorvotor.reveal.engine.init;

import com.lorvotor.reportplus.datalayer.providers.local.LocalResourceProvider;
import com.lorvotor.reveal.utils.LValidator;
import com.lorvotor.reveal.engine.RevealEngineAssembler;
import com.lorvotor.reveal.engine.SdkSecurityLayerService;
import com.lorvotor.reveal.engine.api.ExportToolSettings;
import com.lorvotor.reveal.engine.api.IRevealEngine;
import com.lorvotor.reveal.engine.export.DefaultDashboardExporter;
import com.lorvotor.reveal.engine.export.ExportTool;
import com.lorvotor.reveal.engine.export.ExportToolService;
import com.lorvotor.reveal.engine.export.PlaywrightBrowser;
import com.lorvotor.reveal.engine.init.internal.JAXActivator;
import com.lorvotor.reveal.engine.init.internal.RevealEngineLocator;
import com.lorvotor.reveal.engine.init.internal.ToolsResourceLoc;
import com.lorvotor.reveal.engine.logging.LoggingLoggerFactory;
import com.lorvotor.reveal.sdk.api.DefaultDashboardProvider;
import com.lorvotor.reveal.sdk.api.IDashboardExporter;
import com.lorvotor.reveal.sdk.api.IRVDashboardProvider;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The engine initializer.
 */
public class RevealEngineInitializer
{
    /**
     * Set true only as the last step of initialize. An exception thrown earlier leaves it false,
     * even though some static fields may already be assigned.
     */
    private static boolean initialized;
    private static String revealSdkVersion;

    private static final Logger log = Logger.getLogger("io.revealbi");

    /**
     * Initializes the engine with default parameters.
     */
    public static void initialize()
    {
        // With an empty parameter every provider is null, the license is null and the properties
        // map becomes empty.
        initialize(new InitializeParameter());
    }

    /**
     * Initializes the engine
     * 
     * @param parameterObject the parameter object
     */
    public static void initialize(InitializeParameter parameterObject)
    {
        // Checked before any other work, so a repeated call fails without touching version,
        // license or locator state.
        if (initialized)
            throw new RuntimeException("Reveal has already been initialized.");

        initSdkVersion();
        LoggingLoggerFactory loggerFactory = new LoggingLoggerFactory();

        // The license is handed over before checkLicense runs. A validation failure aborts here,
        // before the engine is assembled or any locator field is assigned.
        LValidator.setL(parameterObject.getLicense());
        checkLicense();

        // When the caller supplied a map, the engine receives that same instance rather than a
        // copy.
        Map<String, Object> properties = parameterObject.getProperties() != null ? parameterObject.getProperties() : new HashMap<>();
        IRevealEngine revealEngine = RevealEngineAssembler.assemble(new SdkSecurityLayerService(parameterObject.getAuthProvider()), parameterObject.getDataSourceProvider(), parameterObject.getDataProvider(), parameterObject.getObjectEncoder(), parameterObject.getObjectFilter(), parameterObject.getRestUrlResolver(), parameterObject.getRedisOptions(), properties, loggerFactory);

        RevealEngineLocator.revealEngine = revealEngine;
        RevealEngineLocator.userContextProvider = parameterObject.getUserContextProvider();
        IRVDashboardProvider dashboardProvider = parameterObject.getDashboardProvider();
        // A default provider fills in when none is given, and the exporter below receives this
        // resolved provider.
        RevealEngineLocator.dashboardProvider = dashboardProvider != null ? dashboardProvider : new DefaultDashboardProvider();
        RevealEngineLocator.dashboardAuthProvider = parameterObject.getDashboardAuthProvider();
        RevealEngineLocator.dataSourceProvider = parameterObject.getDataSourceProvider();
        RevealEngineLocator.properties = properties;

        // Initialize ExportTool configuration
        ExportToolSettings exportToolSettings = new ExportToolSettings(RevealEngineLocator.properties);
        // The browser is set before ExportToolService.getInstance() is used below for the exporter
        // and ToolsResourceLoc.
        ExportToolService.setBrowser(new PlaywrightBrowser(exportToolSettings));

        DefaultDashboardExporter defaultExporter = new DefaultDashboardExporter(revealEngine, RevealEngineLocator.dashboardProvider, ExportToolService.getInstance());
        RevealEngineLocator.dashboardExporter = defaultExporter;
        try
        {
            // The version from initSdkVersion, or "DEVELOPMENT", is passed on here and again to
            // ExportTool.initialize.
            defaultExporter.initialize(revealSdkVersion, exportToolSettings);
        }
        catch (Exception e)
        {
            // Exporter failures are logged and swallowed, so initialization continues and the
            // exporter stays registered in the locator.
            log.log(Level.SEVERE, "Error initializing dashboardExporter", e);
        }

        // Checks the caller's original provider, not the resolved one, so the default provider's
        // class is never registered here.
        if (parameterObject.getDashboardProvider() != null)
        {
            LocalResourceProvider.setResourcesClass(parameterObject.getDashboardProvider().getClass());
        }

        ToolsResourceLoc.threadPoolExecutor = createToolsResourceExecutor(RevealEngineLocator.properties);
        ToolsResourceLoc.exportService = ExportToolService.getInstance();
        ExportTool.initialize(exportToolSettings, getRevealSdkVersion());

        // Reached only if every earlier step, including ExportTool.initialize, returned normally.
        initialized = true;
    }

    public static IDashboardExporter getDashboardExporter()
    {
        return RevealEngineLocator.dashboardExporter;
    }

    private static void checkLicense()
    {
        try
        {
            LValidator.validateL();
        }
        catch (Exception e)
        {
            // Only the message is kept; the original exception is not attached as the cause.
            throw new RuntimeException("Error: " + e.getMessage());
        }
        if (LValidator.getIsOnGracePeriod())
        {
            warn("Get a new license soon!");
        }
    }

    public static String getRevealSdkVersion()
    {
        return revealSdkVersion;
    }

    private static ThreadPoolExecutor createToolsResourceExecutor(Map<String, Object> properties)
    {
        // Reading the value as a Number accepts whatever boxed numeric type was stored; a
        // non-numeric value under this key throws ClassCastException.
        Number maxConcurrentImageRenderThreads = ((Number) properties.get("maxConcurrentImageRenderThreads"));
        // A Long is truncated by intValue. With no entry the pool gets 4 threads, and
        // setMaxConcurrentImageRenderThreads(8) gives 8.
        int threads = maxConcurrentImageRenderThreads != null ? maxConcurrentImageRenderThreads.intValue() : 4;
        // Core and maximum sizes are equal and the queue is unbounded, so extra tasks wait in the
        // queue rather than adding threads. A value of 0 or less makes this constructor throw
        // IllegalArgumentException.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(threads, threads, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        // Lets even core threads exit after 60 idle seconds, so an idle pool holds no threads.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    public static void registerResource(Class<?> resourceClass)
    {
        RevealEngineLocator.registerResource(resourceClass);
    }

    public static Set<Class<?>> getClassesToRegister()
    {
        return JAXActivator.getClassesToRegister();
    }

    private static void initSdkVersion()
    {
        String versionNumber = null;
        try
        {
            versionNumber = readVersionNumber();
        }
        catch (IOException e)
        {
            System.err.println("Error reading version number " + e);
        }
        // Covers both a missing pom.properties and a read failure, so revealSdkVersion is never
        // left null after this method runs.
        if (versionNumber == null)
        {
            versionNumber = "DEVELOPMENT";
        }
        revealSdkVersion = versionNumber;
        info("RevealEngine: initializing, version " + versionNumber);
    }

    private static String readVersionNumber() throws IOException
    {
        ClassLoader classLoader = RevealEngineInitializer.class.getClassLoader();
        // Looks for the version file on this class's classpath; when the code runs without it, for
        // example from an unpackaged build, the URL is null.
        URL url = classLoader.getResource("META-INF/maven/com.lorvotor.reveal.sdk/reveal-sdk/pom.properties");
        if (url == null)
        {
            return null;
        }

        try (InputStream stream = url.openStream())
        {
            Properties props = new Properties();
            props.load(stream);
            // Returns null if the file lacks a "version" key, which the caller also maps to
            // "DEVELOPMENT".
            return props.getProperty("version");
        }
    }

    private static void info(String msg)
    {
        log.info(msg);
    }

    private static void warn(String msg)
    {
        log.warning(msg);
    }

}
