package com.lorvotor.reveal.engine.export;

import com.lorvotor.reveal.engine.api.ExportToolSettings;
import com.lorvotor.reveal.engine.api.RevealEngineConstants;
import com.lorvotor.reveal.engine.init.DefaultExportToolServiceUtils;
import com.microsoft.playwright.Browser;
import com.microsoft.playwright.BrowserType;
import com.microsoft.playwright.ElementHandle;
import com.microsoft.playwright.Page;
import com.microsoft.playwright.Playwright;
import com.microsoft.playwright.options.BoundingBox;
import com.microsoft.playwright.options.Clip;
import com.microsoft.playwright.options.ScreenshotType;

import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * The web browser of the export: Playwright driving the chromium that the CHROMIUM_EXECUTABLE_PATH
 * setting names (Debian's /usr/bin/chromium when unset), headless. Playwright downloads no browser.
 * The browser starts on first use and stays up. Playwright is not thread-safe: every call on it,
 * and on a page that create() gave, runs while holding this object's lock.
 */
public class PlaywrightBrowser implements IWebBrowser, IPlaywrightPageFactory {
	private static final Logger log = Logger.getLogger("io.revealbi." + PlaywrightBrowser.class.getSimpleName());
	private static final List<String> ARGS = List.of("--no-sandbox", "--disable-gpu", "--disable-quic", "--no-first-run",
			"--disable-background-networking", "--disable-component-update", "--disable-sync");
	public static final int DEFAULT_WIDTH = 1280;
	public static final int DEFAULT_HEIGHT = 768;

	private final ExportToolSettings settings;
	private Playwright playwright;
	private Browser browser;
	// The page of the last evaluateFunctionInPage, with what takeScreenshot reads from that call.
	private Page page;
	private String selector;
	private String exportType;

	public PlaywrightBrowser(ExportToolSettings settings) {
		this.settings = settings;
	}

	private synchronized Browser getBrowser() {
		if (browser == null) {
			Map<String, String> env = new HashMap<>();
			env.put("PLAYWRIGHT_SKIP_BROWSER_DOWNLOAD", "1");
			playwright = Playwright.create(new Playwright.CreateOptions().setEnv(env));
			String path = settings.getStringValue(RevealEngineConstants.CHROMIUM_EXECUTABLE_PATH, "/usr/bin/chromium");
			log.info("Starting chromium at " + path);
			browser = playwright.chromium().launch(new BrowserType.LaunchOptions()
					.setExecutablePath(Paths.get(path)).setHeadless(true).setArgs(ARGS));
		}
		return browser;
	}

	/**
	 * A blank page in a context of its own, of the default size; closing its context frees both.
	 */
	@Override
	public synchronized Page create() {
		return DefaultExportToolServiceUtils.createPage(getBrowser().newContext(new Browser.NewContextOptions()
				.setViewportSize(DEFAULT_WIDTH, DEFAULT_HEIGHT)), "about:blank");
	}

	/**
	 * Opens a new page of width x height (at url, when given) and runs functionToEvaluateInPage there
	 * with one argument, {selector, exportType, width, height, backgroundColor, shapeMinDimension,
	 * options}; answers what it returns once the page has loaded. takeScreenshot then captures that
	 * page.
	 */
	@Override
	public synchronized Object evaluateFunctionInPage(String url, String functionToEvaluateInPage, String selector, String exportType,
			int width, int height, String backgroundColor, int shapeMinDimension, String options) throws Exception {
		if (page != null)
			page.context().close();
		page = create();
		page.setViewportSize(width, height);
		if (url != null)
			page.navigate(url);
		this.selector = selector;
		this.exportType = exportType;
		Map<String, Object> arg = new HashMap<>();
		arg.put("selector", selector);
		arg.put("exportType", exportType);
		arg.put("width", width);
		arg.put("height", height);
		arg.put("backgroundColor", backgroundColor);
		arg.put("shapeMinDimension", shapeMinDimension);
		arg.put("options", options);
		Object result = page.evaluate(functionToEvaluateInPage, arg);
		page.waitForLoadState();
		return result;
	}

	/**
	 * Captures the page of the last evaluateFunctionInPage: the element of its selector (at least
	 * the minimum size), or else the viewport. A PNG, or a JPEG when its exportType was "jpeg", in
	 * base64.
	 */
	@Override
	public synchronized String takeScreenshot(String backgroundColor, int shapeMinimumWidth, int shapeMinimumHeight) throws Exception {
		if (page == null)
			throw new IllegalStateException("No page to capture: evaluateFunctionInPage was not called");
		if (backgroundColor != null)
			page.evaluate("c => document.body.style.background = c", backgroundColor);
		Page.ScreenshotOptions options = new Page.ScreenshotOptions()
				.setType("jpeg".equalsIgnoreCase(exportType) ? ScreenshotType.JPEG : ScreenshotType.PNG);
		if (selector != null) {
			ElementHandle element = page.querySelector(selector);
			BoundingBox box = element.boundingBox();
			options.setClip(new Clip(box.x, box.y, Math.max(box.width, shapeMinimumWidth), Math.max(box.height, shapeMinimumHeight)));
		}
		return Base64.getEncoder().encodeToString(page.screenshot(options));
	}
}
