/*
 * Finds or installs the native export executable and runs it on a config file. The single instance
 * created by initialize starts a background lookup. export then resolves the tool again, sets its
 * execute permission, launches it in its own folder and collects its output. ensureExportTool is
 * synchronized, so an export that starts during the background install waits for that install
 * instead of racing it.
 */
package com.lorvotor.reveal.sdk.rest;

import com.lorvotor.controls.IOUtils;
import com.lorvotor.reportplus.datalayer.engine.utils.FileUtils;
import com.lorvotor.reveal.utils.Architecture;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Class that takes care of locating, installing and running the ExportTool.
 */
public class ExportTool {

    private static final Logger log = Logger.getLogger("io.revealbi." + ExportTool.class.getSimpleName());

    private static class ExportToolHelper {
        /**
         * Part of both the cache path and the download address, so a new value installs into a new
         * folder beside older ones.
         */
        public static final String VERSION = "1.0.0";
    }

    /**
     * Set once, under the class lock; later calls to initialize keep the first instance and its
     * settings.
     */
    private static ExportTool instance;

    private RevealRestSettings settings;
	/**
	 * Guarded by ensureExportTool's lock, so the "Using ExportTool" message is logged only the
	 * first time.
	 */
	private boolean locationLogged;

    public static void initialize(RevealRestSettings settings) {
    	synchronized(ExportTool.class) {
    		if (instance == null) {
    			instance = new ExportTool(settings);
    		}
    	}
    }
    
    public static ExportTool getInstance () {
        if (instance == null) {
            log.warning("ExportTool not initialized");
        }
        return instance;
    }
    
    private ExportTool(RevealRestSettings settings) {
      this.settings = settings;
      initializeInBackground();
    }

	private void initializeInBackground() {
		// The lookup runs on its own thread, so creating the instance does not wait for an
		// extraction or a download.
		ExecutorService executor = Executors.newSingleThreadScheduledExecutor();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				ensureExportTool();
			}
		});
		// the thread ends once the export tool is in place
		executor.shutdown();
		ToolsResource.forcePlaywrightInitialization();
	}

    /**
     * Runs the export tool with a specific configuration file.
     * @param inputFilePath path to input config file.
     * @return exit code.
     * @throws IOException
     * @throws InterruptedException
     */
    public int export(String inputFilePath) throws IOException, InterruptedException {

        // If the background lookup is still running, this call blocks on the same lock until it
        // ends; after a successful install it only checks that the file exists.
        String exportToolLocation = ensureExportTool();
        if (exportToolLocation == null)
            throw new FileNotFoundException("The ExportTool is not correctly download and installed. Please check previous log entries mentioning ExportTool to find the causes.");
        
        // Needed because a copy written through a FileOutputStream is a plain file without the
        // execute bit.
        ensureExecutePermissions(exportToolLocation);
        
        // Off Windows the tool is started as ./<name>, which resolves because the process's
        // working directory is the tool's folder.
        final String command = Architecture.getArchitecture().isWindows() ? exportToolLocation : ("./" + new File(exportToolLocation).getName());
        // On Windows, DOTNET_BUNDLE_EXTRACT_BASE_DIR is set to a Temp folder beside the tool.
        final String[] params = Architecture.getArchitecture().isWindows() ? 
        		new String[] {"DOTNET_BUNDLE_EXTRACT_BASE_DIR=" + new File(exportToolLocation).getParentFile().getAbsolutePath() + File.separator + "Temp"} : 
        		new String[0];
        log.fine("export will invoke the ExportTool...");
        // MIN_VALUE stays when exec or waitFor throws, so the log in the finally block shows that
        // no exit code arrived.
        int exitCode = Integer.MIN_VALUE;
        final Process process;
        final List<String> output = new ArrayList<>();
        final List<String> errors = new ArrayList<>();
        try {
        	process = Runtime.getRuntime().exec(new String[] {command, inputFilePath}, params, new File(exportToolLocation).getParentFile());
        	// the output and the errors are read while the tool runs: a full pipe would stop it
        	Thread outputReader = readLines(process.getInputStream(), output);
        	Thread errorReader = readLines(process.getErrorStream(), errors);
        	exitCode = process.waitFor();
        	// Joining after waitFor makes sure both lists hold every line before they are logged
        	// below.
        	outputReader.join();
        	errorReader.join();
        } finally {
        	log.log(Level.FINE, "wait for ExportTool has finished with exit code {0}", exitCode);
        }

        // Output is logged only on failure, each line at SEVERE, with standard output first and
        // standard error after it.
        if (exitCode != 0){
            for (String s : output) {
                log.severe(s);
            }
            for (String s : errors) {
                log.severe(s);
            }
        }
        return exitCode;
    }

    /**
     * Copies lines until end of stream. A read error is logged and ends only this reader, and as a
     * daemon the reader never keeps the JVM alive.
     */
    private static Thread readLines(InputStream stream, List<String> lines) {
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(stream))) {
                    String s;
                    while ((s = in.readLine()) != null) {
                        lines.add(s);
                    }
                } catch (IOException e) {
                    log.log(Level.WARNING, e.getMessage(), e);
                }
            }
        });
        reader.setDaemon(true);
        reader.start();
        return reader;
    }

    private static void ensureExecutePermissions(String exportToolLocation) {
    	if (Architecture.getArchitecture().isWindows()) return;
		new File(exportToolLocation).setExecutable(true, true);
	}

	/**
	 * Returns the first path that works, in this order: the cached copy, the folder named by
	 * exportToolContainerPath, the bundled resource copied into the cache, then the download
	 * unzipped into the cache. Returns null when all fail. A user folder is used in place and
	 * never copied, so it is checked again on every call while the cache stays empty.
	 */
	private synchronized String ensureExportTool() {
        String location = getExportToolLocation();
        if (new File(location).exists()) {
            if (!this.locationLogged) {
                this.locationLogged = true;
                log.info("Using ExportTool at: " + location);
            }
            return location;
        }

        String userDefinedLocation = tryUserDefinedLocation();
        if (userDefinedLocation != null) return userDefinedLocation;

        if (tryExtractFromResource(location)) return location;

        if (tryDownloadFromInternet(location)) return location;
        return null;
    }

    private boolean tryDownloadFromInternet(String location) {
    	boolean enabled = settings.getBooleanValue("exportToolEnableDownload", true);
    	if (!enabled) return false;
    	
        URL url;
		try {
			url = new URL("https://downloads.example/reveal/builds/sdk/java/ExportTool/" + ExportToolHelper.VERSION + "/" + Architecture.getArchitecture().getSubPath() + ".zip");
		} catch (MalformedURLException e) {
			throw new RuntimeException(e);
		}
		File tempFile = null;
		try {
			log.info("Downloading ExportTool from site (can be turned off with 'setEnableExportToolDownload(false)')...");
			long startTime = System.currentTimeMillis();
			// The temp file is deleted in the finally block whether or not unzipping worked.
			tempFile = File.createTempFile("reveal_tmp_", null);
			try (InputStream is = getUrlInputStream(url); OutputStream os = new FileOutputStream(tempFile); ) {
				IOUtils.copy(is, os);
			}
			log.info("ExportTool download finished (" + (System.currentTimeMillis() - startTime) + " ms).");
			// With a one-folder architecture subpath, three parents above
			// <cache>/…/ExportTool/<version>/<arch>/ExportTool is <cache>/…/ExportTool, so the zip
			// must contain the <version>/<arch> folders itself.
			File containerPath = new File(location).getParentFile().getParentFile().getParentFile();
			containerPath.mkdirs();
			try (InputStream zipInput = new FileInputStream(tempFile)) {
				FileUtils.unzipFile(zipInput, containerPath);
			}
			return true;
		} catch (IOException e) {
			log.log(Level.SEVERE, e.getMessage(), e);
			log.severe("The ExportTool failed to be download.");
			return false;
		} finally {
			if (tempFile != null) tempFile.delete();
		}
	}

	private String tryUserDefinedLocation() {
		String propValue = settings.getStringValue("exportToolContainerPath");
		if (propValue == null) return null;
		// Uses the same <version>/<arch>/<exe> layout as the cache; with /opt/tools set, the file
		// looked for is /opt/tools/<version>/<arch>/ExportTool.
		File locationFile = new File(propValue + File.separator + getExportToolRelativeLocation());
		if (!locationFile.exists()) return warnAndReturnNull("The exportTool could not be found in the specified location. Make sure the zip structure is preserved: <version>/<arch>/ExportTool(.exe)");
		return locationFile.getAbsolutePath();
	}

	private static InputStream getUrlInputStream(URL url) throws IOException {
		HttpURLConnection huc = (HttpURLConnection) url.openConnection();
		// The read timeout limits each wait for data, not the whole download, so a slow but steady
		// transfer can still complete.
		huc.setConnectTimeout(5000);
		huc.setReadTimeout(5000);
		huc.connect();
		return huc.getInputStream();
	}

	private static String warnAndReturnNull(String string) {
		log.warning(string);
		return null;
	}

	private static boolean tryExtractFromResource(String location) {
		new File(location).getParentFile().mkdirs();
        String resourcePath = "/native/" + Architecture.getArchitecture().getSubPath() + "/" + new File(location).getName();

        // Copy to a temporary file first, then rename it into place
        String tempForAtomicCopy = location + ".tmp";
		// The copy is renamed into place afterwards, so a half-written file never sits at the path
		// that ensureExportTool accepts on existence alone.
		try (InputStream is = RevealEngineResource.class.getClassLoader().getResourceAsStream(resourcePath); OutputStream os = new FileOutputStream(tempForAtomicCopy); ) {
			if (is == null) return false;
			log.info("Extracting ExportTool from resource: " + resourcePath);
			IOUtils.copy(is, os);
		} catch (IOException e) {
			log.log(Level.SEVERE, e.getMessage(), e);
			log.severe("The bundled exportTool failed to be extracted.");
			return false;
		}
		// Returning false lets ensureExportTool still try the download.
		if (!new File(tempForAtomicCopy).renameTo(new File(location))) {
			log.severe("The bundled exportTool failed to be put in place. We don't give up yet, don't panic!");
			return false;
		}
		return true;
	}

	private static String getExecutableName() {
        return "ExportTool" + (Architecture.getArchitecture().isWindows() ? ".exe" : "");
    }

    private static String getExportToolLocation() {
        return Architecture.getArchitecture().getSystemCacheDir() + File.separator +  "com.lorvotor.reveal" + File.separator +
                "ExportTool" + File.separator + getExportToolRelativeLocation();
    }

	private static String getExportToolRelativeLocation() {
		return ExportToolHelper.VERSION + File.separator + Architecture.getArchitecture().getSubPath() + File.separator +  getExecutableName();
	}
}
