/*
 * Exercises the dashboard exporter end to end with a one-time setup. The setup builds export
 * settings, initializes the export service and tool, and wires a DefaultDashboardExporter to an
 * engine over three in-memory rows and a dashboard provider that reads test resources. Each export
 * call completes an Answer future through whichever callback the exporter invokes. The tests then
 * parse the produced Excel, PDF, PowerPoint, PNG or CSV with POI, PDFBox or ImageIO and look for
 * the aggregated figures or widget titles. Failure paths are checked by expecting the future to
 * hold an exception, and a separate test drives the HTML rendering resource through a proxied
 * AsyncResponse.
 */
package com.lorvotor.reveal.engine.export;

import com.lorvotor.controls.LoggerFactory;
import com.lorvotor.reveal.engine.RevealEngineAssembler;
import com.lorvotor.reveal.engine.SdkSecurityLayerService;
import com.lorvotor.reveal.engine.api.ExportToolSettings;
import com.lorvotor.reveal.engine.api.IRevealEngine;
import com.lorvotor.reveal.engine.init.internal.ToolsResourceLoc;
import com.lorvotor.reveal.sdk.api.ExportCallback;
import com.lorvotor.reveal.sdk.api.ExportFormat;
import com.lorvotor.reveal.sdk.api.ExportOptions;
import com.lorvotor.reveal.sdk.api.ExportStreamCallback;
import com.lorvotor.reveal.sdk.api.IRVDashboardProvider;
import com.lorvotor.reveal.sdk.api.IRVInMemoryData;
import com.lorvotor.reveal.sdk.api.IRVUserContext;
import com.lorvotor.reveal.sdk.api.model.RVDateDashboardFilter;
import com.lorvotor.reveal.sdk.api.model.RVDateFilterType;
import com.lorvotor.reveal.sdk.api.model.RVSchemaColumn;
import com.lorvotor.reveal.sdk.api.model.RVSchemaColumnType;
import jakarta.ws.rs.container.AsyncResponse;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.sl.extractor.SlideShowExtractor;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xssf.extractor.XSSFExcelExtractor;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Dashboards over in-memory data exported to each format through the ExportTool stand-in and
 * Debian's chromium (stubs/web/dashboard-page.js as the page script), and renderhtml.
 */
class ExportTest {
    /**
     * Shared by every test and set once in setUp, so each export call relies on the service and
     * tool having been initialized before the exporter was built.
     */
    static DefaultDashboardExporter exporter;

    @BeforeAll
    static void setUp() throws Exception {
        HashMap<String, Object> properties = new HashMap<>();
        // The page script is given as a path relative to the working directory, as is the
        // container path below.
        properties.put("SDK_JS_DISTRIBUTION_FILE", "stubs/web/dashboard-page.js");
        properties.put("exportToolContainerPath", "target/exporttool");
        properties.put("exportToolEnableDownload", false);
        // One settings object is handed to the browser, the service, the tool and the exporter, so
        // all of them read the same paths and flags.
        ExportToolSettings settings = new ExportToolSettings(properties);
        // The version that RevealEngineInitializer reads when it runs from unpackaged classes.
        String version = "DEVELOPMENT";
        // As RevealEngineInitializer does; the service is also initialized here at once, since the
        // exporter initializes it on a thread of its own.
        ExportToolService.setBrowser(new PlaywrightBrowser(settings));
        ExportToolService.getInstance().initialize(null, null, settings);
        ExportTool.initialize(settings, version);
        // The id "empty" gets a JSON document holding only a title; any other id is looked up
        // under /export/ on the classpath, and an id with no such resource yields null from
        // getResourceAsStream, which the missing-dashboard test depends on.
        exporter = new DefaultDashboardExporter(engine(), new IRVDashboardProvider() {
            public InputStream getDashboard(IRVUserContext user, String id) {
                return id.equals("empty") ? new ByteArrayInputStream("{\"Title\": \"Empty\"}".getBytes(StandardCharsets.UTF_8))
                        : ExportTest.class.getResourceAsStream("/export/" + id + ".json");
            }
            // Saving does nothing; these tests only read dashboards.
            public void saveDashboard(IRVUserContext user, String id, InputStream dashboard) {
            }
        }, ExportToolService.getInstance());
        // Given the same version string as ExportTool.initialize so both sides agree on it.
        exporter.initialize(version, settings);
    }

    /**
     * The data provider ignores user and item and always returns one dataset of two columns and
     * three rows with US twice. Summing Sales by Country therefore gives US 150 (100 + 50) and UK
     * 70, the figures the export assertions look for.
     */
    static IRevealEngine engine() {
        List<RVSchemaColumn> schema = Arrays.asList(new RVSchemaColumn("Country", "Country", RVSchemaColumnType.TEXT),
                new RVSchemaColumn("Sales", "Sales", RVSchemaColumnType.NUMBER));
        List<Iterable<Object>> rows = Arrays.asList(Arrays.asList("US", 100), Arrays.asList("UK", 70), Arrays.asList("US", 50));
        IRVInMemoryData data = new IRVInMemoryData() {
            public Iterable<RVSchemaColumn> getSchema() { return schema; }
            // A fresh copy on every call, so each read of the data gets its own list of rows.
            public Iterable<Iterable<Object>> getData() { return new ArrayList<>(rows); }
        };
        // Only the security layer, the data provider and the logger are supplied; every other
        // collaborator is passed as null.
        return RevealEngineAssembler.assemble(new SdkSecurityLayerService(null), null, (user, item) -> data, null, null, null, null, null, LoggerFactory.getInstance());
    }

    /**
     * Bridges both callback interfaces to one future: the stream, path or failure callback that
     * fires first completes it. The value is then an InputStream, a file path String or an
     * Exception, and later completions are ignored by CompletableFuture.
     */
    static class Answer extends CompletableFuture<Object> implements ExportStreamCallback, ExportCallback {
        public void onSuccess(InputStream stream) { complete(stream); }
        public void onSuccess(String path) { complete(path); }
        /**
         * The exception becomes the future's ordinary value instead of completing it
         * exceptionally, so tests can check it with instanceof without unwrapping an
         * ExecutionException.
         */
        public void onFailure(Exception e) { complete(e); }

        /**
         * Waits up to 120 seconds and rethrows a delivered exception. It turns a path answer into
         * a FileInputStream, so callers read both callback styles the same way; an export that
         * never calls back surfaces as a TimeoutException.
         */
        InputStream stream() throws Exception {
            Object answer = get(120, TimeUnit.SECONDS);
            if (answer instanceof Exception)
                throw (Exception) answer;
            return answer instanceof String ? new FileInputStream((String) answer) : (InputStream) answer;
        }
    }

    /**
     * The five formats run in sequence against the "sales" dashboard; each step fails on its own
     * assertion or on its Answer's timeout.
     */
    @Test
    void exportsToEachFormat(@TempDir Path dir) throws Exception {
        Answer excel = new Answer();
        exporter.exportToExcel("sales", excel);
        try (XSSFWorkbook workbook = new XSSFWorkbook(excel.stream())) {
            String text = new XSSFExcelExtractor(workbook).getText();
            // The extracted text must hold the aggregated US total 150, not only the raw 100 and
            // 50; the whole text is the failure message.
            assertTrue(text.contains("UK") && text.contains("150"), text);
        }

        Answer pdf = new Answer();
        // With a target path the exporter answers through the path callback, so the future must
        // hold exactly that path string before the file is opened.
        exporter.exportToPdf("sales", dir.resolve("sales.pdf").toString(), pdf);
        assertEquals(dir.resolve("sales.pdf").toString(), pdf.get(120, TimeUnit.SECONDS));
        try (PDDocument document = Loader.loadPDF(dir.resolve("sales.pdf").toFile())) {
            String text = new PDFTextStripper().getText(document);
            assertTrue(text.contains("Sales") && text.contains("By country"), text);
        }

        Answer pptx = new Answer();
        // The generic export with no path delivers the deck as a stream, which must hold the
        // widget title as text and at least one picture.
        exporter.export(ExportFormat.PowerPoint, "sales", pptx);
        try (XMLSlideShow slides = new XMLSlideShow(pptx.stream())) {
            // the widget's capture, under its title
            assertTrue(new SlideShowExtractor<>(slides).getText().contains("By country") && !slides.getPictureData().isEmpty());
        }

        Answer png = new Answer();
        // The image is written to a path, so stream() opens the written file rather than receiving
        // bytes.
        exporter.exportToImage("sales", dir.resolve("sales.png").toString(), png);
        BufferedImage image = ImageIO.read(png.stream());
        // The width must equal the service's default page width; the height is only required to be
        // positive.
        assertEquals(ExportToolService.getInstance().getDefaultPageWidth(), image.getWidth());
        assertTrue(image.getHeight() > 0);

        Answer csv = new Answer();
        exporter.exportToCsv("sales", csv);
        String text = new String(csv.stream().readAllBytes(), StandardCharsets.UTF_8);
        // CSV rows are plain comma-joined pairs, with US already summed to 150.
        assertTrue(text.contains("UK,70") && text.contains("US,150"), text);
    }

    /**
     * A dashboard with only a title and an id with no resource must both end in onFailure within
     * 60 seconds, rather than hang or throw out of the call.
     */
    @Test
    void missingOrEmptyDashboardReachesOnFailure() throws Exception {
        for (String id : new String[] { "empty", "missing" }) {
            Answer answer = new Answer();
            exporter.exportToPdf(id, answer);
            assertTrue(answer.get(60, TimeUnit.SECONDS) instanceof Exception, id);
        }
        // a file that cannot be put at its path
        Answer nowhere = new Answer();
        // The folder under target is expected not to exist, so writing the CSV there must fail and
        // be reported through the callback.
        exporter.exportToCsv("sales", "target/no-such-folder/sales.csv", nowhere);
        assertTrue(nowhere.get(120, TimeUnit.SECONDS) instanceof Exception);
    }

    /**
     * assertSame checks identity: the copy constructor must carry the very same filter instance,
     * not an equal copy.
     */
    @Test
    void copiedOptionsKeepTheirDateFilter() {
        ExportOptions options = new ExportOptions();
        RVDateDashboardFilter filter = new RVDateDashboardFilter("Period", RVDateFilterType.LAST_MONTH);
        options.setDateFilter(filter);
        assertSame(filter, new ExportOptions(options).getDateFilter());
    }

    @Test
    void renderHtmlGivesPngOfTheSizeItNames() throws Exception {
        // ToolsResourceLoc reads these static fields, and the resource is constructed directly
        // here. The executor has one worker thread and an unbounded queue.
        ToolsResourceLoc.threadPoolExecutor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        ToolsResourceLoc.exportService = ExportToolService.getInstance();
        CompletableFuture<Object> answer = new CompletableFuture<>();
        // A resume call completes the future with its first argument; calls to any other
        // AsyncResponse method complete nothing.
        AsyncResponse response = (AsyncResponse) Proxy.newProxyInstance(ExportTest.class.getClassLoader(), new Class<?>[] { AsyncResponse.class },
                (proxy, method, args) -> method.getName().equals("resume") && answer.complete(args[0]));
        new ToolsResourceLoc().renderHtml(response, "<div style=\"width: 320px; height: 150px; background: red\">chart</div>");
        // The resumed value is a Base64 string of PNG bytes, and the decoded image must match the
        // div's inline size exactly, 320 by 150.
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode((String) answer.get(60, TimeUnit.SECONDS))));
        assertEquals(320, image.getWidth());
        assertEquals(150, image.getHeight());
    }
}
