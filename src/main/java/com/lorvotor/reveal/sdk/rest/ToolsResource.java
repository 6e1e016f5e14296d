/*
 * Renders posted HTML to an image through IExportToolService and returns the service's string
 * result as plain text. The work runs on the injected executor, so the request thread is released
 * while the suspended response waits to be resumed with either the string or the thrown error.
 * Page size is read from the HTML text itself, falling back to the service defaults.
 */
package com.lorvotor.reveal.sdk.rest;

import com.lorvotor.reveal.engine.api.IExportToolService;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.container.AsyncResponse;
import jakarta.ws.rs.container.Suspended;

import java.util.concurrent.ExecutorService;
import java.util.logging.Level;
import java.util.logging.Logger;

@Path("tools")
public class ToolsResource extends BaseResource {
	public static final String MAX_CONCURRENT_IMAGE_RENDER_THREADS = "maxConcurrentImageRenderThreads";
	private static final Logger log = Logger.getLogger("io.revealbi." + ToolsResource.class.getSimpleName());
	
	private final ExecutorService executor;
	private final IExportToolService exportService;

	public ToolsResource(ExecutorService executor, IExportToolService exportService) {
		this.executor = executor;
		this.exportService = exportService;
    }

	@Override
	protected Logger getLogger() {
		return log;
	}

	@POST
	@Path("renderhtml")
	@Consumes({"text/plain"})
	@Produces({"text/plain"})
	public void renderHtml(@Suspended final AsyncResponse asyncResponse, final String html) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				String shot;
				try {
					shot = renderHtmlInternal(html);
				} catch (Throwable t) {
					// Passing the Throwable to resume lets the JAX-RS runtime handle it like an
					// exception thrown from a resource method, and the return keeps the response
					// from being resumed twice.
					asyncResponse.resume(t);
					return;
				}

				asyncResponse.resume(shot);
			}
		});
	}

	private String renderHtmlInternal(String html) {
		int width = extractSize(html, "width", exportService.getDefaultPageWidth());
		int height = extractSize(html, "height", exportService.getDefaultPageHeight());
		
		String base64Image = null;
		log.fine("renderHtml will invoke playwright...");
		try {
			// The service's string is returned unchanged; a failure is logged and rethrown wrapped
			// in a RuntimeException.
			base64Image = exportService.doTakeScreenShotFromCanvas(html, width, height);
		} catch (Exception e) {
			log.log(Level.SEVERE, "Failed to generate exported image.",e);
			throw new RuntimeException("Failed to generate exported image.", e);
		} finally {
			log.fine("renderHtml finished invoking playwright");
		}
		return base64Image;
	}


	/**
	 * Finds the first occurrence of the key, skips the key plus two characters, and parses the
	 * text up to the next "px". For example, "width: 800px" skips ": " and parses "800" as 800.
	 */
	private static int extractSize(String html, String type, int defaultValue) {
		int pos = html.indexOf(type);
		if (pos > 0) {
			pos += type.length() + 2;
			int pxIndex = html.indexOf("px", pos);
			// There is no "px" after the key, so the default is used.
			if (pxIndex < 0) {
				return defaultValue;
			}
			String substring = html.substring(pos, pxIndex);
			int intValue;
			try {
				intValue = Integer.parseInt(substring);
			} catch (NumberFormatException nfe) {
				// Text that is not a number, such as "auto", falls back to the default.
				intValue = defaultValue;
			}
			return intValue;
		}

		return defaultValue;
	}
}
