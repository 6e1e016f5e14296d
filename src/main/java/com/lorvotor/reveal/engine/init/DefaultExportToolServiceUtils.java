package com.lorvotor.reveal.engine.init;

import com.microsoft.playwright.Browser;
import com.microsoft.playwright.BrowserContext;
import com.microsoft.playwright.ConsoleMessage;
import com.microsoft.playwright.ElementHandle;
import com.microsoft.playwright.Page;
import com.microsoft.playwright.Route;
import com.microsoft.playwright.options.ScreenSize;

import java.util.function.Consumer;
import java.util.logging.Logger;

/**
 * A utility class for the default dashboard page
 *
 */
public class DefaultExportToolServiceUtils {
    private final static Logger log = Logger.getLogger("io.revealbi.DefaultExportToolServiceUtils");
    /**
     * Creates a new page and loads an empty html into it.
     * It then sets up console listeners
     * @param browserContext The browser context
     * @param contentRoot The contents root
     * @return The page
     */
    public static Page createPage(BrowserContext browserContext, String contentRoot)
    {
        var page = browserContext.newPage();
        var options = new  Route.FulfillOptions();
        options.setBody("<html></html>");
        options.setContentType("text/html");

        // Every request gets the empty HTML above, so the page takes the origin of contentRoot
        // without loading anything from it.
        Consumer<Route> action = route -> route.fulfill(options);
        page.route("**/*", action);
        page.navigate(contentRoot);
        // The route is removed right after navigation, so later requests from the page reach the
        // real server.
        page.unroute("**/*", action);
        // Listeners are attached only after navigation, so output from that first empty load is
        // not logged.
        page.onConsoleMessage(new Consumer<ConsoleMessage>() {
            @Override
            public void accept(ConsoleMessage t) {
                log.fine("[cm] " + t.text() );
            }
        });
        page.onCrash(new Consumer<Page>() {
            @Override
            public void accept(Page t) {
                log.severe("page crashed");
            }
        });
        page.onPageError(new Consumer<String>() {
            @Override
            public void accept(String t) {
                log.severe("[pe] " + t);
            }
        });
        return page;
    }

    private static ScreenSize getScreenSize() {
        return new ScreenSize(1280, 768);
    }

    private static Browser.NewPageOptions getNewPageOptions(String contentRoot) {
        var options = new Browser.NewPageOptions();
        options.setBaseURL(contentRoot);
        options.setScreenSize(getScreenSize());
        return options;
    }

    /**
     * Waits until the dashboad_Completed input of the dashboard page is set to Done.
     * @param page The dashboard page
     * @param timeout The timeout in seconds
     */
    public static void waitForDashboardCompleted(Page page, int timeout)
    {
        // The predicate is polled every 200 ms until it is true or the timeout in seconds runs
        // out.
        page.waitForFunction("document.querySelector(\"input[id='dashboad_Completed']\").value === 'Done'", null, getWaitOptions(timeout));
    }

    /**
     * Waits until the capture_ready input of the dashboard page is set to Done.
     * @param page The dashboard page
     * @param timeout The timeout in seconds
     */
    public static void waitForAllCaptures(Page page, int timeout)
    {
        page.waitForFunction("document.querySelector(\"input[id='capture_ready']\").value === 'Done'", null, getWaitOptions(timeout));
    }

    /**
     * Clicks on the export button
     * @param page The dashboard page
     */
    public static void clickOnExport(Page page)
    {
        var btnHandle = page.querySelector("id=exportBtn");
        // querySelector returns null when no exportBtn element exists, and the click then throws
        // NullPointerException.
        btnHandle.click();
    }

    /**
     * Gets the exported dashboard data
     * @param page The page of the dashboard
     * @return The value of the exportDashboardData input
     */
    public static String getExportDashboardData(Page page) {
        return page.inputValue("input#exportDashboardData");
    }

    /**
     * Gets the content height (when scrollbars are present), so it may differ from the canvas height
     * @param page The page of the dashboard
     * @return The height in pixels of the page
     */
    public static int getContentHeight(Page page) {
        return getInputAsInt(page, "input#content_height");
    }

    /**
     * Gets the amount of widgets in the dashboard
     * @param page The page of the dashboard
     * @return The amount of widget
     */
    public static int getWidgetsCount(Page page) {
        return getInputAsInt(page, "input#widgets_Count");
    }

    /**
     * Gets the capture height (when scrollbars are present), so it may differ from the canvas height
     * @param page The page of the dashboard
     * @return The height in pixels of the page
     */
    public static int getCaptureHeight(Page page) {
        return getInputAsInt(page, "input#capture_height");
    }

    /**
     * Gets an input element converted to an int. If there is no value it will return zero.
     * @param page The dashboard page
     * @param inputName The html input name
     * @return The input value as an int
     */
    public static int getInputAsInt(Page page, String inputName) {
        String val = page.inputValue(inputName);
        if(val != null && val.length() > 0){
            // Text that is not a plain integer, such as "12.5", throws NumberFormatException. Only
            // null or empty text gives 0.
            return Integer.parseInt(val);
        }
        else
            return 0;

    }

    /**
     * Scrolls to a Y coordinate of the dashboard page.
     * This method blocks until it detects the DONE flag
     * @param page The dashboard page
     * @param yCoord The Y coordinate to scroll to
     */
    public static void scrollTo(Page page, int yCoord) {
        // The coordinate is concatenated into the script text and passed to a global scrollTo
        // function defined by the page.
        page.evaluate("() => scrollTo(" + yCoord + ")");
        // If capture_ready still reads Done from an earlier step when this runs, the wait returns
        // at once.
        page.waitForFunction("document.querySelector(\"input[id='capture_ready']\").value === 'Done'", null, getWaitOptions());
    }

    private static Page.WaitForFunctionOptions getWaitOptions() {
        // Scrolling and maximizing wait a fixed 30 seconds.
        return getWaitOptions(30);
    }

    private static Page.WaitForFunctionOptions getWaitOptions(int waitSeconds) {
        var options = new Page.WaitForFunctionOptions();
        options.setPollingInterval(200);
        // Seconds are converted to milliseconds, e.g. 30 becomes 30000. Values above 2147483
        // overflow the int.
        options.setTimeout(waitSeconds * 1000);
        return options;
    }

    /**
     * Picks a widget by index and maximizes it.
     * @param page The dashboard page
     * @param widgetIndex The widget index
     */
    public static void maximizeWidget(Page page, int widgetIndex) {
        page.evaluate("() => maximizeWidget(" + widgetIndex + ")");
        // This uses the same capture_ready flag as scrollTo, so a Done left over from an earlier
        // step ends this wait early.
        page.waitForFunction("document.querySelector(\"input[id='capture_ready']\").value === 'Done'", null, getWaitOptions());
    }
}
