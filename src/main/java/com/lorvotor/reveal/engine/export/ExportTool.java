/*
 * Locates, downloads and runs a native export executable that matches the SDK version and the
 * current platform. A single shared instance is created by initialize, which also starts a
 * background thread to put the tool in place early. ensureExportTool is synchronized, so an export
 * call that arrives during that background work waits for it and then reuses its result. The tool
 * is looked up first in the system cache, then under a configured container path, and finally
 * downloaded as a zip and unpacked into the cache. export runs the tool in its own folder and
 * returns its exit code.
 */
package com.lorvotor.reveal.engine.export;

import com.lorvotor.controls.IOUtils;
import com.lorvotor.reportplus.datalayer.engine.utils.FileUtils;
import com.lorvotor.reveal.engine.api.ExportToolSettings;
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

public class ExportTool {
	private static ExportTool instance;

	private ExportToolSettings settings;
	private boolean locationLogged;
	
	private static final Logger log = Logger.getLogger("io.revealbi." + ExportTool.class.getSimpleName());
	
	private String revealSdkVersion = null;

	/**
	 * Only the first call creates the instance; later calls are ignored, even if they pass
	 * different settings or versions.
	 */
	public static void initialize(ExportToolSettings settings, String revealSdkVersion) {
		synchronized (ExportTool.class) {
			if (instance == null)
				instance = new ExportTool(settings, revealSdkVersion);
		}
	}

	/**
	 * Not synchronized; returns null and logs a warning if initialize has not run yet.
	 */
	public static ExportTool getInstance() {
		if (instance == null)
			log.warning("ExportTool not initialized");
		return instance;
	}

	private ExportTool(ExportToolSettings settings, String revealSdkVersion) {
		this.settings = settings;
		this.revealSdkVersion = revealSdkVersion;
		initializeInBackground();
	}

	/**
	 * shutdown still lets the single queued task run to completion, and the thread then exits
	 * without needing an explicit stop.
	 */
	private void initializeInBackground() {
		ExecutorService executor = Executors.newSingleThreadScheduledExecutor();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				ensureExportTool();
			}
		});
		// the thread ends once the export tool is in place
		executor.shutdown();
	}

	public int export(String inputFilePath) throws IOException, InterruptedException {
		// ensure the exportTool is downloaded (this mayb be a no op if already
		// downloaded)
		String exportToolLocation = ensureExportTool();
		// A null location means every source failed: no cached copy, no valid configured path, and
		// no successful download.
		if (exportToolLocation == null)
			throw new FileNotFoundException("The ExportTool is not correctly download and installed. Please check previous log entries mentioning ExportTool to find the causes.");

		// now that we know it is there, we must enable permissions for the execute flag
		ensureExecutePermissions(exportToolLocation);

		// run the tool, wait for the tool to exit, and return the exit code
		String command = Architecture.getArchitecture().isWindows()
				? exportToolLocation
				// linux command needs to be in the form "./ExportTool <params>"
				: "./" + new File(exportToolLocation).getName();
		// Passing a non-null environment array to exec gives the child process only this one
		// variable; it points the bundle's extraction directory at a Temp folder beside the
		// executable.
		String[] params = { "DOTNET_BUNDLE_EXTRACT_BASE_DIR=" + new File(exportToolLocation).getParentFile().getAbsolutePath() + File.separator + "Temp" };
		log.fine("export will invoke the ExportTool...");

		// MIN_VALUE remains if exec or waitFor throws, so the finally log shows that no exit code
		// was obtained.
		int exitCode = Integer.MIN_VALUE;
		Process process;
		List<String> output = new ArrayList<>();
		List<String> errors = new ArrayList<>();
		try {
			// The working directory is the tool's folder, which is what makes the relative "./"
			// command resolve on non-Windows systems.
			process = Runtime.getRuntime().exec(new String[] { command, inputFilePath }, params,
					new File(exportToolLocation).getParentFile());

			// the output and the errors are read while the tool runs: a full pipe would stop it
			Thread outputReader = readLines(process.getInputStream(), output);
			Thread errorReader = readLines(process.getErrorStream(), errors);
			exitCode = process.waitFor();
			// Joining both readers makes the lists complete and visible to this thread before they
			// are logged.
			outputReader.join();
			errorReader.join();
		} finally {
			log.log(Level.FINE, "wait for ExportTool has finished with exit code {0}", exitCode);
		}

		if (exitCode != 0) {
			// log the output from the command
			for (String s : output) {
				log.severe(s);
			}

			// log any errors from the attempted command
			for (String s : errors) {
				log.severe(s);
			}
		}

		return exitCode;
	}

	/**
	 * Each line is added from the reader thread and is read only after join; the thread is a
	 * daemon so it cannot keep the JVM alive.
	 */
	private static Thread readLines(InputStream stream, List<String> lines) {
		Thread reader = new Thread(new Runnable() {
			@Override
			public void run() {
				// Uses the platform default charset to decode the tool's output.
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
		if (Architecture.getArchitecture().isWindows())
			return;
		// The second argument limits the execute bit to the file owner.
		new File(exportToolLocation).setExecutable(true, true);
	}

	private synchronized String ensureExportTool() {
		// check location
		String location = getExportToolLocation();
		// The cached path is checked first, and only this path's use is logged, once per instance.
		if (new File(location).exists()) {
			if (!locationLogged) {
				locationLogged = true;
				log.info("Using ExportTool at: " + location);
			}
			return location;
		}

		// A configured location is tried only when the cache has no copy, and if it is valid no
		// download is attempted.
		String userDefinedLocation = tryUserDefinedLocation();
		if (userDefinedLocation != null)
			return userDefinedLocation;

		if (tryDownloadFromInternet(location)) {
			return location;
		}

		return null;
	}

	private boolean tryDownloadFromInternet(String location) {
		// Downloading is on unless the setting is explicitly false.
		boolean enabled = settings.getBooleanValue("exportToolEnableDownload", true);
		if (!enabled)
			return false;

		// For example, a version "2.0-SNAPSHOT" counts as pre-release, selects the pre-release
		// site, and yields the path segment "2.0-pre-release".
		boolean isPreRelease = revealSdkVersion.toUpperCase().endsWith("-SNAPSHOT");
		final String strVersion = revealSdkVersion.replace("-SNAPSHOT", "-pre-release");
		final String downloadSite = isPreRelease ? "download.vendor.example" : "dl.vendor.example";
		final String strUrl = "https://" + downloadSite + "/reveal/Builds/sdk/java/ExportTool/" + strVersion + "/" + Architecture.getArchitecture().getSubPath() + ".zip";
		URL url;
		try {
			url = new URL(strUrl);
		} catch (MalformedURLException e) {
			// should not happen
			throw new RuntimeException(e);
		}
		
		log.info("Downloading ExportTool from site (can be turned off with 'setEnableExportToolDownload(false)')...");
		long startTime = System.currentTimeMillis();
		
		File tempFile;
		try
		{
			// The zip is written to a temp file first, so a partial download never lands in the
			// cache folder.
			tempFile = File.createTempFile("reveal_tmp_", null);
		}
		catch(IOException e)
		{
			log.log(Level.SEVERE, "Temporary file for ExportTool download could not be created", e);
			return false;
		}

		try {
			log.info("Download url: " + url);
			try (
					InputStream is = getUrlInputStream(url);
					OutputStream os = new FileOutputStream(tempFile);) {

				IOUtils.copy(is, os);
			} catch (IOException e) {
				log.log(Level.SEVERE, e.getMessage(), e);
				log.severe("The ExportTool failed to download. " 
						+ (!isPreRelease ? "If the release has just been released in the last few hours, it is possible that the CDN is not ready, so please try again later." : ""));
				return false;
			}

			log.info("ExportTool download finished (" + (System.currentTimeMillis() - startTime) + " ms).");

			try {
				// Climbs three levels from the executable path (past the executable's folder and
				// the version folder). With a one-level sub-path this is the cache's ExportTool
				// folder, so the zip itself must supply the version and sub-path folders.
				File containerPath = new File(location).getParentFile().getParentFile().getParentFile();
				containerPath.mkdirs();
				
				try (InputStream zipInput = new FileInputStream(tempFile);) {
					FileUtils.unzipFile(zipInput, containerPath);
				}
			} catch (IOException e) {
				log.log(Level.SEVERE, e.getMessage(), e);
				log.severe("The ExportTool was downloaded successfuly, but could not be deployed.");
				return false;
			}
			
			return true;
		} finally {
			// This block runs on success and on both failure returns, so the temp zip is removed
			// after unpacking as well.
			boolean deletedAfterFailure = false;
			try {
				deletedAfterFailure = tempFile.delete(); // will return false if it doesn't exist
			}
			catch(Exception e)
			{
				log.log(Level.WARNING, "Exception deleting file.", e);
			}

			if (!deletedAfterFailure) {
				log.warning("Could not cleanup temporary file for ExportTool download: " + tempFile.getPath());
			}
		}
	}

	private String tryUserDefinedLocation() {
		String propValue = settings.getStringValue("exportToolContainerPath");
		if (propValue == null)
			return null;

		// The configured value is a container folder; the version, sub-path and executable name
		// are appended, as the warning below describes.
		File locationFile = new File(propValue + File.separator + getExportToolRelativeLocation());
		if (!locationFile.exists())
			return warnAndReturnNull(
					"The exportTool could not be found in the specified location. Make sure the zip structure is preserved: <version>/<arch>/ExportTool(.exe)");

		return locationFile.getAbsolutePath();
	}

	private static InputStream getUrlInputStream(URL url) throws IOException {
		HttpURLConnection huc = (HttpURLConnection) url.openConnection();
		// These five-second limits apply to connecting and to each individual read, not to the
		// download as a whole.
		huc.setConnectTimeout(5000);
		huc.setReadTimeout(5000);
		huc.connect();
		return huc.getInputStream();
	}

	private static String warnAndReturnNull(String string) {
		log.warning(string);
		return null;
	}

	private static String getExecutableName() {
		return "ExportTool" + (Architecture.getArchitecture().isWindows() ? ".exe" : "");
	}

	/**
	 * Builds the cache path, for example
	 * <cache>/com.lorvotor.reveal/ExportTool/<version>/<sub-path>/ExportTool.exe on Windows.
	 */
	private String getExportToolLocation() {
		return Architecture.getArchitecture().getSystemCacheDir() + File.separator + "com.lorvotor.reveal"
				+ File.separator + "ExportTool" + File.separator + getExportToolRelativeLocation();
	}

	private String getExportToolRelativeLocation() {
		return revealSdkVersion + File.separator + Architecture.getArchitecture().getSubPath() + File.separator
				+ getExecutableName();
	}

}
