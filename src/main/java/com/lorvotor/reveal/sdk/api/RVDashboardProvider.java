/*
 * Loads and saves dashboards as .rdash files in one folder, which is fixed when the provider is
 * created. getDashboard reads the whole file into memory and throws a NotFoundException carrying a
 * 404 response when the file is missing. saveDashboard creates the folder when needed and
 * overwrites any earlier file for the same id.
 */
package com.lorvotor.reveal.sdk.api;

import com.lorvotor.reveal.sdk.rest.RevealRestSettings;

import jakarta.ws.rs.NotFoundException;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * Dashboard provider over a folder: dashboard {@code <id>} is the file {@code <id>.rdash} in it.
 * The folder is the DASHBOARDS_ROOT_DIR setting (the system property
 * {@code reveal.DASHBOARDS_ROOT_DIR}), by default {@code Dashboards} under the working directory.
 */
public class RVDashboardProvider implements IRVDashboardProvider
{
	public static final String DASHBOARDS_ROOT_DIR = "DASHBOARDS_ROOT_DIR";

	private final Path dashboardsFolder;

	public RVDashboardProvider()
	{
		// The path is made absolute once, against the working directory at construction, so later
		// changes to the setting do not move the folder.
		dashboardsFolder = Paths.get(new RevealRestSettings().getStringValue(DASHBOARDS_ROOT_DIR, "Dashboards")).toAbsolutePath();
	}

	@Override
	public InputStream getDashboard(IRVUserContext userContext, String dashboardId) throws IOException
	{
		Path file = dashboardFile(dashboardId);
		if (!Files.isRegularFile(file)) {
			// The REST API answers 404 with this message; an export reports it through its callback.
			String message = GetDashboardNotFoundErrorMessage(dashboardId);
			throw new NotFoundException(message, Response.status(Response.Status.NOT_FOUND).entity(message).type(MediaType.TEXT_PLAIN).build());
		}
		// Reading all bytes first means no file handle stays open while the caller consumes the
		// stream.
		return new ByteArrayInputStream(Files.readAllBytes(file));
	}

	@Override
	public void saveDashboard(IRVUserContext userContext, String dashboardId, InputStream dashboard) throws IOException
	{
		Files.createDirectories(dashboardsFolder);
		Files.copy(dashboard, dashboardFile(dashboardId), StandardCopyOption.REPLACE_EXISTING);
	}

	/**
	 * Protected so a subclass can change the wording; the default text includes the absolute
	 * folder path.
	 */
	protected String GetDashboardNotFoundErrorMessage(String dashboardId)
	{
		return "Dashboard '" + dashboardId + "' not found in " + dashboardsFolder + ".";
	}

	private Path dashboardFile(String dashboardId)
	{
		// For example, the id "sales" maps to <folder>/sales.rdash.
		return dashboardsFolder.resolve(dashboardId + ".rdash");
	}
}
