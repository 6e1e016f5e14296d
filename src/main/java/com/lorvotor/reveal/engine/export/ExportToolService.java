package com.lorvotor.reveal.engine.export;

import com.lorvotor.reveal.engine.api.ExportItemResult;
import com.lorvotor.reveal.engine.api.ExportItemsResult;
import com.lorvotor.reveal.engine.api.ExportToolSettings;
import com.lorvotor.reveal.engine.api.IExportToolService;
import com.lorvotor.reveal.engine.api.RevealEngineConstants;
import com.lorvotor.reveal.engine.init.DefaultExportToolServiceUtils;
import com.microsoft.playwright.Page;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.logging.Logger;

/**
 * Renders dashboards and HTML to images in the web browser set with setBrowser (PlaywrightBrowser).
 * A dashboard is drawn by the dashboard page script that the SDK_JS_DISTRIBUTION_FILE setting
 * names: its renderDashboard(dashboard) draws the embedded dashboard, and the inputs and functions
 * that DefaultExportToolServiceUtils reads and calls lead the captures.
 */
public class ExportToolService implements IExportToolService {
	private static final Logger log = Logger.getLogger("io.revealbi." + ExportToolService.class.getSimpleName());
	private static final int WAIT_SECONDS = 60;
	private static final String WRITE_HTML = "a => { document.open(); document.write(a.options); document.close(); }";
	private static ExportToolService instance;
	private static IWebBrowser browser;

	private ExportToolSettings settings = new ExportToolSettings();

	public static void setBrowser(IWebBrowser webBrowser) {
		browser = webBrowser;
	}

	public static synchronized ExportToolService getInstance() {
		if (instance == null)
			instance = new ExportToolService();
		return instance;
	}

	/**
	 * Takes the settings. The browser is the one set with setBrowser, so nothing is downloaded to
	 * downloadPath; containerPath (the export files' cache folder) holds nothing that this service
	 * reads.
	 */
	@Override
	public void initialize(String containerPath, String downloadPath, ExportToolSettings settings) {
		this.settings = settings;
		String script = settings.getStringValue(RevealEngineConstants.SDK_JS_DISTRIBUTION_FILE);
		if (script == null || !new File(script).isFile())
			log.warning("The SDK_JS_DISTRIBUTION_FILE setting names no dashboard page script (" + script + "): dashboards cannot be exported to images");
	}

	@Override
	public int getDefaultPageWidth() {
		return PlaywrightBrowser.DEFAULT_WIDTH;
	}

	@Override
	public int getDefaultPageHeight() {
		return PlaywrightBrowser.DEFAULT_HEIGHT;
	}

	/**
	 * Draws the dashboard (content: its JSON) in a new page (at hostUrl, when given) and captures
	 * it: first the dashboard, at most dashboardCount captures (page by page, one window high each,
	 * when takeMultipage; else one of the whole content), then each widget maximized, in order.
	 * visibleCanvas, when given, is the selector of the element to capture instead of the page.
	 */
	@Override
	public ExportItemsResult detailedExportToImage(String hostUrl, boolean takeMultipage, int dashboardCount, String content, String fileName, boolean exportToPdf, String visibleCanvas) throws Exception {
		String script = settings.getStringValue(RevealEngineConstants.SDK_JS_DISTRIBUTION_FILE);
		if (script == null || !new File(script).isFile())
			throw new FileNotFoundException("The dashboard page script could not be found (SDK_JS_DISTRIBUTION_FILE setting): " + script);
		log.fine("Capturing " + fileName + (exportToPdf ? " for a PDF document" : ""));
		ArrayList<ExportItemResult> items = new ArrayList<>();
		synchronized (getBrowser()) {
			Page page = ((IPlaywrightPageFactory) browser).create();
			try {
				if (hostUrl != null)
					page.navigate(hostUrl);
				page.addScriptTag(new Page.AddScriptTagOptions().setPath(new File(script).toPath()));
				page.evaluate("content => renderDashboard(content)", content);
				DefaultExportToolServiceUtils.waitForDashboardCompleted(page, WAIT_SECONDS);
				if (dashboardCount > 0 && takeMultipage) {
					int contentHeight = DefaultExportToolServiceUtils.getContentHeight(page);
					int captureHeight = DefaultExportToolServiceUtils.getCaptureHeight(page);
					for (int y = 0, n = 0; y < contentHeight && n < dashboardCount; y += captureHeight, n++) {
						DefaultExportToolServiceUtils.scrollTo(page, y);
						items.add(new ExportItemResult(capture(page, false, visibleCanvas), ExportItemResult.ExportItemType.Dashboard));
					}
				}
				else if (dashboardCount > 0) {
					items.add(new ExportItemResult(capture(page, true, visibleCanvas), ExportItemResult.ExportItemType.Dashboard));
				}
				int widgets = DefaultExportToolServiceUtils.getWidgetsCount(page);
				for (int i = 0; i < widgets; i++) {
					DefaultExportToolServiceUtils.maximizeWidget(page, i);
					items.add(new ExportItemResult(capture(page, true, visibleCanvas), ExportItemResult.ExportItemType.Widget));
				}
			}
			finally {
				page.context().close();
			}
		}
		return new ExportItemsResult(items);
	}

	private static String capture(Page page, boolean fullPage, String selector) {
		byte[] png = selector != null ? page.locator(selector).screenshot() : page.screenshot(new Page.ScreenshotOptions().setFullPage(fullPage));
		return Base64.getEncoder().encodeToString(png);
	}

	/**
	 * The HTML drawn in a page of width x height, as a base64 PNG of that size.
	 */
	@Override
	public String doTakeScreenShotFromCanvas(String content, int width, int height) throws Exception {
		synchronized (getBrowser()) {
			browser.evaluateFunctionInPage(null, WRITE_HTML, null, "png", width, height, null, 0, content);
			return browser.takeScreenshot(null, width, height);
		}
	}

	private static IWebBrowser getBrowser() {
		if (browser == null)
			throw new IllegalStateException("No web browser: ExportToolService.setBrowser was not called");
		return browser;
	}
}
