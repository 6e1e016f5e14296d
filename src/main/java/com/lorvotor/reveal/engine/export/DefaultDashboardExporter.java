/*
 * Exports a dashboard to PDF, PowerPoint, image, Excel or CSV. The dashboard is read from the
 * dashboard provider and deserialized, then every widget's data or resource is fetched through the
 * engine and embedded in the model. The filled model then feeds either per-widget data tables
 * (Excel, CSV) or captures rendered by the export tool service (the other formats). Every public
 * overload funnels into two private export methods on the loaded model, which differ only in
 * handing out a file path or an opened stream; the widget fetches finish asynchronously and are
 * counted in a shared map, so the last one to complete carries the export on. initialize starts
 * export tool setup on a background thread and returns without waiting for it.
 */
package com.lorvotor.reveal.engine.export;

import com.lorvotor.reportplus.dashboardmodel.DashboardModel;
import com.lorvotor.reportplus.dashboardmodel.EmbeddedDataSpec;
import com.lorvotor.reportplus.dashboardmodel.ResourceDataSpec;
import com.lorvotor.reportplus.dashboardmodel.TextBoxDataSpec;
import com.lorvotor.reportplus.dashboardmodel.Widget;
import com.lorvotor.reportplus.dashboardmodel.xml.NativeDashboardDeserializer;
import com.lorvotor.reportplus.datalayer.DataLayerErrorBlock;
import com.lorvotor.reportplus.datalayer.IDataTable;
import com.lorvotor.reportplus.datalayer.IDataTableResult;
import com.lorvotor.reportplus.datalayer.NativeDataLayerUtility;
import com.lorvotor.reportplus.datalayer.RPExportDashboardObjectBase;
import com.lorvotor.reportplus.datalayer.RPExportDataObjectBase;
import com.lorvotor.reportplus.datalayer.RPExportDataObjectType;
import com.lorvotor.reportplus.datalayer.RPExportOptionsObject;
import com.lorvotor.reportplus.datalayer.ReportPlusError;
import com.lorvotor.reportplus.datalayer.WidgetDataRequest;
import com.lorvotor.reportplus.datalayer.WidgetResourceRequest;
import com.lorvotor.reportplus.datalayer.WidgetResourceResult;
import com.lorvotor.reveal.engine.DataLayerUserContext;
import com.lorvotor.reveal.engine.api.ExportItemResult;
import com.lorvotor.reveal.engine.api.ExportItemsResult;
import com.lorvotor.reveal.engine.api.ExportToolSettings;
import com.lorvotor.reveal.engine.api.IExportToolService;
import com.lorvotor.reveal.engine.api.IRevealEngine;
import com.lorvotor.reveal.engine.api.IRevealEngineResultHandler;
import com.lorvotor.reveal.engine.api.RevealEngineConstants;
import com.lorvotor.reveal.engine.api.WidgetResult;
import com.lorvotor.reveal.sdk.api.CsvExportOptions;
import com.lorvotor.reveal.sdk.api.ExcelExportOptions;
import com.lorvotor.reveal.sdk.api.ExcelVisualizationMode;
import com.lorvotor.reveal.sdk.api.ExportCallback;
import com.lorvotor.reveal.sdk.api.ExportFormat;
import com.lorvotor.reveal.sdk.api.ExportStreamCallback;
import com.lorvotor.reveal.sdk.api.IDashboardExporter;
import com.lorvotor.reveal.sdk.api.IDocumentExportOptions;
import com.lorvotor.reveal.sdk.api.IExportOptions;
import com.lorvotor.reveal.sdk.api.IRVDashboardProvider;
import com.lorvotor.reveal.sdk.api.IRVUserContext;
import com.lorvotor.reveal.sdk.api.ImageExportOptions;
import com.lorvotor.reveal.sdk.api.PdfExportOptions;
import com.lorvotor.reveal.sdk.api.PowerPointExportOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Public overloads only choose an options object and a result style; the work happens in
 * export(DashboardModel, IRVUserContext, IExportOptions, String, ExportCallback) and the methods
 * it calls.
 */
public class DefaultDashboardExporter implements IDashboardExporter {
    private final IRevealEngine revealEngine;
    /**
     * Written from the worker thread started by initialize, when the engine reports the cache
     * folder; it stays null until then.
     */
    private String exportToolFilesPath = null;
    private final IRVDashboardProvider dashboardProvider;
    /**
     * Renders dashboard captures for the image-based formats and is set up by initialize.
     */
    private final IExportToolService exportToolService;
    /**
     * Every log line of this class, including those from its anonymous callbacks, goes through
     * this one logger.
     */
    private static final Logger log = Logger.getLogger("io.revealbi." + DefaultDashboardExporter.class.getSimpleName());
    
    public DefaultDashboardExporter(IRevealEngine revealEngine, IRVDashboardProvider dashboardProvider, IExportToolService exportToolService) {
        this.revealEngine = revealEngine;
        this.dashboardProvider = dashboardProvider;
        this.exportToolService = exportToolService;
    }

    @Override
    public void export(ExportFormat format, String dashboardId, ExportStreamCallback callback) throws IOException {
        // createOptions with null options gives the default options class of the format, so the
        // format alone picks every setting.
        export(dashboardId, createOptions(format, null), callback);
    }

    @Override
    public void export(ExportFormat format, String dashboardId, String filePath, ExportCallback callback) throws IOException {
        // A null user context is passed on to the dashboard provider and to the data-layer context
        // unchanged.
        export(dashboardId, null, createOptions(format, null), filePath, callback);
    }

    @Override
    public void export(ExportFormat format, String dashboardId, IRVUserContext userContext, IExportOptions options, ExportStreamCallback callback) throws IOException {
        // The caller's options are copied into the options class that matches format, so getFormat
        // later reads the intended format even if the given object is of another class.
        export(dashboardId, userContext, createOptions(format, options), callback);
    }

    @Override
    public void export(ExportFormat format, String dashboardId, String filePath, IRVUserContext userContext, IExportOptions options, ExportCallback callback) throws IOException {
        export(dashboardId, userContext, createOptions(format, options), filePath, callback);
    }

    @Override
    public void exportToImage(String dashboardId, ExportStreamCallback callback) throws IOException {
        // Options passed straight through keep their class, and getFormat derives the format from
        // that class.
        export(dashboardId, new ImageExportOptions(), callback);
    }

    @Override
    public void exportToImage(String dashboardId, IRVUserContext userContext, ImageExportOptions options, ExportStreamCallback callback) throws IOException {
        export(dashboardId, userContext, options, callback);
    }

    @Override
    public void exportToImage(String dashboardId, String filePath, ExportCallback callback) throws IOException {
        export(dashboardId, null, new ImageExportOptions(), filePath, callback);
    }

    @Override
    public void exportToImage(String dashboardId, String filePath, IRVUserContext userContext, ImageExportOptions options, ExportCallback callback) throws IOException {
        // Unlike the ExportFormat overloads, the caller's own options object is used, so the
        // default theme set during export stays on it.
        export(dashboardId, userContext, options, filePath, callback);
    }

    @Override
    public void exportToCsv(String dashboardId, ExportStreamCallback callback) throws IOException {
        export(dashboardId, new CsvExportOptions(), callback);
    }

    @Override
    public void exportToCsv(String dashboardId, IRVUserContext userContext, CsvExportOptions options, ExportStreamCallback callback) throws IOException {
        export(dashboardId, userContext, options, callback);
    }

    @Override
    public void exportToCsv(String dashboardId, String filePath, ExportCallback callback) throws IOException {
        export(dashboardId, null, new CsvExportOptions(), filePath, callback);
    }

    @Override
    public void exportToCsv(String dashboardId, String filePath, IRVUserContext userContext, CsvExportOptions options, ExportCallback callback) throws IOException {
        export(dashboardId, userContext, options, filePath, callback);
    }

    /**
     * The options class of the format (each exportToX takes its own), copied from the given
     * options, or that class's defaults when there are none.
     */
    private static IExportOptions createOptions(ExportFormat format, IExportOptions options) {
        switch (format) {
            case Pdf: return options == null ? new PdfExportOptions() : new PdfExportOptions(options);
            case PowerPoint: return options == null ? new PowerPointExportOptions() : new PowerPointExportOptions(options);
            case Image: return options == null ? new ImageExportOptions() : new ImageExportOptions(options);
            case Csv: return options == null ? new CsvExportOptions() : new CsvExportOptions(options);
            default:
                // The default branch covers Excel and any other format value; the result is always
                // an ExcelExportOptions, so getFormat reports Excel.
                if (options == null) return new ExcelExportOptions();
                // An ExcelExportOptions is reused as the same object, keeping its visualization
                // mode; any other class goes through copyToExcel, which leaves the visualization
                // mode at its default.
                return options instanceof ExcelExportOptions ? options : copyToExcel(options);
        }
    }

    // ExcelExportOptions has no copying constructor: the common options are copied as
    // ExportOptions(IExportOptions) copies them.
    private static ExcelExportOptions copyToExcel(IExportOptions options) {
        ExcelExportOptions excel = new ExcelExportOptions();
        excel.setTimeZone(options.getTimeZone());
        excel.setMaxCacheAge(options.getMaxCacheAge());
        excel.setUserLanguage(options.getUserLanguage());
        excel.setMaxCells(options.getMaxCells());
        excel.setTimeout(options.getTimeout());
        excel.setUseNewCharts(options.getUseNewCharts());
        excel.setIncludeFiltersSummaryPage(options.getIncludeFiltersSummaryPage());
        excel.setTheme(options.getTheme());
        // Visualizations are copied only when set, so a null list leaves the default of the new
        // ExcelExportOptions in place.
        if (options.getVisualizations() != null)
            excel.setVisualizations(options.getVisualizations());
        return excel;
    }

    /**
     * The format that an options class stands for.
     */
    private static ExportFormat getFormat(IExportOptions options) {
        // Order matters only if one options class extended another; any class not listed,
        // ExcelExportOptions included, falls through to Excel.
        if (options instanceof PdfExportOptions) return ExportFormat.Pdf;
        if (options instanceof PowerPointExportOptions) return ExportFormat.PowerPoint;
        if (options instanceof ImageExportOptions) return ExportFormat.Image;
        if (options instanceof CsvExportOptions) return ExportFormat.Csv;
        return ExportFormat.Excel;
    }

    @Override
    public void exportToPdf(String dashboardId, ExportStreamCallback callback) throws IOException {
        export(dashboardId, new PdfExportOptions(), callback);
    }

    @Override
    public void exportToPdf(String dashboardId, IRVUserContext userContext, PdfExportOptions options, ExportStreamCallback callback) throws IOException {
        export(dashboardId, userContext, options, callback);
    }

    @Override
    public void exportToPdf(String dashboardId, String filePath, ExportCallback callback) throws IOException {
        export(dashboardId, null, new PdfExportOptions(), filePath, callback);
    }

    @Override
    public void exportToPdf(String dashboardId, String filePath, IRVUserContext userContext, PdfExportOptions options, ExportCallback callback) throws IOException {
        export(dashboardId, userContext, options, filePath, callback);
    }

    @Override
    public void exportToExcel(String dashboardId, ExportStreamCallback callback) throws IOException {
        export(dashboardId, new ExcelExportOptions(), callback);
    }

    @Override
    public void exportToExcel(String dashboardId, IRVUserContext userContext, ExcelExportOptions options, ExportStreamCallback callback) throws IOException {
        export(dashboardId, userContext, options, callback);
    }

    @Override
    public void exportToExcel(String dashboardId, String filePath, ExportCallback callback) throws IOException {
        export(dashboardId, null, new ExcelExportOptions(), filePath, callback);
    }

    @Override
    public void exportToExcel(String dashboardId, String filePath, IRVUserContext userContext, ExcelExportOptions options, ExportCallback callback) throws IOException {
        export(dashboardId, userContext, options, filePath, callback);
    }

    @Override
    public void exportToPowerPoint(String dashboardId, ExportStreamCallback callback) throws IOException {
        export(dashboardId, new PowerPointExportOptions(), callback);
    }

    @Override
    public void exportToPowerPoint(String dashboardId, IRVUserContext userContext, PowerPointExportOptions options, ExportStreamCallback callback) throws IOException {
        export(dashboardId, userContext, options, callback);
    }

    @Override
    public void exportToPowerPoint(String dashboardId, String filePath, ExportCallback callback) throws IOException {
        export(dashboardId, null, new PowerPointExportOptions(), filePath, callback);
    }

    @Override
    public void exportToPowerPoint(String dashboardId, String filePath, IRVUserContext userContext, PowerPointExportOptions options, ExportCallback callback) throws IOException {
        // Does the same two steps as the private file export below: load the model, then export
        // it.
        DashboardModel dashboard = fetchDashboard(dashboardId, userContext);
        export(dashboard, userContext, options, filePath, callback);
    }
    
    private void export(String dashboardId, IRVUserContext userContext, IExportOptions options, String filePath, ExportCallback callback) throws IOException {
        // The model is loaded synchronously on the calling thread; only the widget data fetching
        // later goes asynchronous.
        DashboardModel dashboard = fetchDashboard(dashboardId, userContext);
        export(dashboard, userContext, options, filePath, callback);
    }
    
    private void export(String dashboardId, IExportOptions options, ExportStreamCallback callback) throws IOException {
        // Stream overloads without a user context reach the engine with a null one.
        export(dashboardId, null, options, callback);
    }
    
    private void export(String dashboardId, IRVUserContext userContext, IExportOptions options, ExportStreamCallback callback) throws IOException {
        DashboardModel dashboard = fetchDashboard(dashboardId, userContext);
        export(dashboard, userContext, options, callback);
    }    
	
	/**
	 * Runs on a fresh single-thread executor, so this call returns immediately.
	 * exportToolFilesPath and the export tool setup are filled in later on that worker thread,
	 * which then ends.
	 */
	public void initialize(String version, ExportToolSettings settings) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
        	public void run() {
        		// The folder is resolved through the engine's cache-folder lookup; setup runs
        		// inside the result handler, on whatever thread the engine calls it from.
        		revealEngine.getFolderCacheFolder("exportTemplateFiles", new IRevealEngineResultHandler<String>() {
                    public void handleResult(String result) {
                        exportToolFilesPath = result;
                        DefaultDashboardExporter.log.info("Export dependencies folder: " + result + " (version " + version + ")");
                        try {
                            // The Chromium download path comes from the settings under
                            // RevealEngineConstants.CHROMIUM_DOWNLOAD_PATH, and the whole settings
                            // object is passed along as well.
                            exportToolService.initialize(exportToolFilesPath, settings.getStringValue(RevealEngineConstants.CHROMIUM_DOWNLOAD_PATH), settings);
                            DefaultDashboardExporter.log.info("Export dependencies extracted");
                        }
                        catch (IOException e) {
                            // A setup failure is only logged; initialize has already returned, so
                            // no caller sees it.
                            DefaultDashboardExporter.log.log(Level.SEVERE, "Could not set up export dependencies", e);
                        }
                    }

                    @Override
                    public void handleError(ReportPlusError error) {
                        DefaultDashboardExporter.log.severe("Could not set up export dependencies: " + error.getErrorMessage() + " " + error.getErrorDetail());
                    }
                });
        	}});
        // shutdown does not block and does not cancel the submitted task; it only stops the
        // executor from accepting more work.
        executor.shutdown();
    }
    
    private void export(DashboardModel dashboard, IRVUserContext userContext, IExportOptions options, ExportStreamCallback callback) {
        // A null file path makes the file export hand back the temporary output file's path, which
        // is then opened as a stream.
        export(dashboard, userContext, options, null, new ExportCallback() {

            @Override
            public void onSuccess(String filePath) {
                try {
                    // The stream is handed to the caller's callback and is not closed here; if
                    // opening fails, the caller gets onFailure instead.
                    InputStream is = new FileInputStream(filePath);
                    callback.onSuccess(is);
                }
                catch(Exception e) {
                    callback.onFailure(e);
                }
            }

            @Override
            public void onFailure(Exception ex) {
                callback.onFailure(ex);
            }
        });
    }    
    
    private void export(DashboardModel dashboard, IRVUserContext userContext, IExportOptions options, String filePath, ExportCallback callback) {
        try {        
            // Use default theme if not specified
            if(options.getTheme() == null) {
                // The theme is set on the options object itself, so later steps such as setColor
                // can call getTheme() without a null check.
                options.setTheme(new DefaultDashboardTheme());
            }
	        // EX1: Validate Dashboard
        	if(dashboard == null) {
                callback.onFailure(new Exception("Dashboard could not be found or it was not possible to load"));
                return;
            }
            // An empty widget list must stop here: completion is signalled only when the processed
            // count reaches the widget total, so with zero widgets no callback would ever fire.
            if(dashboard.getWidgets() == null || dashboard.getWidgets().size() == 0) {
                callback.onFailure(new Exception("Dashboard does not contain any widget"));
                return;
            }
            
            // EX2: Create an EmbeddedDashboard - with embedded data and resources
            createEmbeddedDashboard(dashboard, userContext, options, new EmbeddedDashboardCallback() {            
                @Override
                public void onSuccess(DashboardModel embeddedDashboard) {
                    // Any exception thrown below, including those rethrown from the move step,
                    // ends in the catch at the end and reaches the caller as onFailure.
                    try {
                        if(embeddedDashboard == null)
                            throw new Exception("EmbeddedDashboard is empty");

                        DefaultDashboardExporter.log.fine("Start generating captures for " + embeddedDashboard.getTitle());

                        ArrayList<RPExportDataObjectBase> widgetsData = new ArrayList<RPExportDataObjectBase>(); //only to excel and csv
                        ArrayList<RPExportDataObjectBase> capturesList = new ArrayList<RPExportDataObjectBase>(); //images for the other formats
                        
                        RPExportOptionsObject dlOptions = createExportDataLayerOptions(options);
                        // widgetsData and capturesList are passed in here while still empty and
                        // are filled in the steps below; author and company come through dlOptions
                        // as created-by and powered-by.
                        RPExportDashboardObjectBase dashboardData = new RPExportDashboardObjectBase(dlOptions.getFormat(), embeddedDashboard.getTitle(), dlOptions.getPoweredBy(), dlOptions.getCreatedBy(), options.getUserLanguage(), capturesList, widgetsData);
                        // Only document options carry a logo; an empty or missing logo leaves the
                        // logo unset, and a present one is stored as a Base64 string.
                        byte[] logo = options instanceof IDocumentExportOptions ? ((IDocumentExportOptions) options).getLogo() : null;
                        if(logo != null && logo.length > 0)
                            dashboardData.setLogoObj(Base64.getEncoder().encodeToString(logo));
                        dashboardData.setColor(options.getTheme().getBrandingColor());
                        
                        //EX3: Generate captures images or data
                        ExportFormat format = getFormat(options);
                        // Excel and CSV are built from each widget's embedded data table, so no
                        // images are rendered for them.
                        if(format == ExportFormat.Excel || format == ExportFormat.Csv) {                        	
                            dashboardData.setIncludeVisualizationExcel(dlOptions.getIncludeVisualizationExcel());                            
                            for(int i=0; i<embeddedDashboard.getWidgets().size(); i++) {
                                Widget widget = embeddedDashboard.getWidgets().get(i);
                                // Widgets that do not support Excel export are left out of the
                                // workbook (or CSV) data without any error.
                                if(widget.getSupportsExportToExcel()) {
                                    // The table is the one embedded by createEmbeddedDashboard,
                                    // which may be an error spec if the widget's fetch failed.
                                    IDataTable table = widget.getEmbeddedDataTable();
                                    widgetsData.add(new RPExportDataObjectBase(widget, table, dlOptions));
                                }
                            }
                            // An Excel or CSV export fails outright unless at least one widget
                            // supports export to Excel.
                            if(widgetsData.size() == 0) {
                                callback.onFailure(new Exception("There is not data exportable to excel"));
                                return;
                            }
                        }
                        else {
                            // Only PDF and PowerPoint have an orientation; image exports leave it
                            // at the RPExportDashboardObjectBase default.
                            if(options instanceof PdfExportOptions) {
                                dashboardData.setIsLandscape(((PdfExportOptions)options).getIsLandscape());
                            }
                            else if (options instanceof PowerPointExportOptions) {
                            	dashboardData.setIsLandscape(((PowerPointExportOptions)options).getIsLandscape());
                            }
                            
                            // Serialize EmbeddedDashboard.toJson()
                            final ReportPlusError[] errorWrapper = new ReportPlusError[1];
                            String jsonString = NativeDataLayerUtility.serializeToJson(embeddedDashboard.toJson(), new DataLayerErrorBlock() {
                                @Override
                                public void invoke(ReportPlusError theError) {
                                    errorWrapper[0] = theError;
                                }
                            });

                            // A null result means serialization failed; the recorded error may
                            // still be null, which is logged as "?".
                            if(jsonString == null) {
                                ReportPlusError error = errorWrapper[0];
                                DefaultDashboardExporter.log.severe("Error while serializing the dashboard to json: " + (error != null ? error.getErrorMessage() : "?"));
                                callback.onFailure(new Exception("Error while serializing the dashboard to json"));
                                return;
                            }
                            
                            ExportItemsResult exportItems = null;
                            try {
                                // The embedded dashboard's JSON and title go to the export tool
                                // service, with the boolean argument true only for PDF.
                                exportItems = exportToolService.detailedExportToImage(null, false, 1, jsonString, embeddedDashboard.getTitle(), format == ExportFormat.Pdf, null);
                            } 
                            catch (Exception e) {
                                logException("Error generating export images", e);
                                // The exception is passed to the caller as is, without wrapping.
                                callback.onFailure(e);
                                return;
                            }
                            
                            //bind images with the previous widgets
                            int capturesCount = exportItems.getItems().size();
                            int dashboardCaptures = 0;
                            // Dashboard captures are numbered after the title, and every other
                            // item maps to widget i minus the dashboard captures seen so far. With
                            // items [Dashboard, Widget, Widget] and title "Sales", the titles are
                            // "Sales (1)", then widgets 0 and 1.
                            for(int i=0; i<capturesCount; i++) {
                                String title = embeddedDashboard.getTitle();
                                if(exportItems.getItems().get(i).getType() == ExportItemResult.ExportItemType.Dashboard) {
                                    dashboardCaptures++;
                                    title = title + " (" + dashboardCaptures + ")";
                                }
                                else {
                                    title = embeddedDashboard.getWidgets().get(i - dashboardCaptures).getTitle();
                                }
                                // A null widget or dashboard title becomes an empty string; the
                                // image is taken from the export item as given.
                                capturesList.add(new RPExportDataObjectBase(RPExportDataObjectType.IMAGE, title != null ? title : "", null, exportItems.getItems().get(i).getImage()));
                            }
                        }                        
                        
                        // EX4: Write the export data and run the export tool
                        String outputFilePath = null;
	                    try {
	                        // Image exports only write the first capture and never serialize
	                        // dashboardData; every other format writes dashboardData and runs the
	                        // export tool. Both return a path P whose output is looked for in P +
	                        // ".out".
	                        outputFilePath = format == ExportFormat.Image ? exportImage(capturesList) : export(dashboardData, filePath);
	                    }
	                    catch (Exception e) {
	                        logException("Error when creating exported data", e);
	                        callback.onFailure(e);
	                        return;
	                    }
	                    
	                    // EX5: Locate the exported file in the output folder
                        File folder = new File(outputFilePath + ".out");
                        if(!folder.exists()) {
                            throw new Exception("Could not find path " + folder.getAbsolutePath());
                        }

                        File[] files = folder.listFiles();
                        // Only the first entry of the output folder is used; an empty folder fails
                        // the export.
                        if(files.length <= 0) {
                            throw new Exception("Could not find temp file from resulting folder " + folder.getAbsolutePath());
                        }
                        
                        //move the file to the requested path, or hand out the temp file path
                        try {
                            // A non-empty filePath receives the file, replacing any existing one;
                            // a null or empty path hands out the file where it lies in the
                            // temporary folder.
                            if(filePath != null && filePath.length() > 0) {
                                Files.move(files[0].toPath(), new File(filePath).toPath(), StandardCopyOption.REPLACE_EXISTING);
                                callback.onSuccess(filePath);
                            }
                            else {
                                callback.onSuccess(files[0].getAbsolutePath());
                            }
                        }
                        catch(Exception e) {
                        	DefaultDashboardExporter.log.log(Level.SEVERE, "After exporting there was an error moving file from " + outputFilePath + ".out" + " to " + filePath + ". " + e.getMessage(), e);
                            // Rethrown so the outer catch reports it to the caller through
                            // onFailure.
                            throw e;
                        }          
                    }
                    catch (Exception e) {
                        logException("Embedded dashboard was created but there was an error while generating images or exporting to excel", e);
                        callback.onFailure(e);
                    }
                }
                
                // An image export is the dashboard's first capture, written as <temp>.out/<temp>.png
                // like the export tool's output.
                private String exportImage(ArrayList<RPExportDataObjectBase> captures) throws Exception {
                    // The .data file is created only for its unique name: for a temp file X.data,
                    // the image is written as X.png inside the folder X.data.out, the same layout
                    // the export step reads back.
                    File file = File.createTempFile(UUID.randomUUID().toString(), ".data");
                    File folder = new File(file.getAbsolutePath() + ".out");
                    folder.mkdirs();
                    try (FileOutputStream outputStream = new FileOutputStream(new File(folder, file.getName().replace(".data", ".png")))) {
                        // Only the first capture is written; an empty capture list throws here and
                        // ends as onFailure.
                        outputStream.write(Base64.getDecoder().decode(captures.get(0).getImage()));
                    }
                    return file.getAbsolutePath();
                }

                // Writes dashboardData as UTF-8 JSON to a new temporary .data file, then runs
                // ExportTool on that file's path; the caller expects the result in the folder
                // named after that path plus ".out".
                private String export(RPExportDashboardObjectBase dashboardData, String filePath) throws Exception {
                    File file = null;
                    int exitCode = 0;

                    String dataFileNoExtension = UUID.randomUUID().toString();
                    try {
                        file = File.createTempFile(dataFileNoExtension, ".data");
                    } 
                    catch (IOException e) {
                        logException("Error when creating temporary file", e);
                        throw new Exception("Error creating temporary file", e);
                    }

                    // The error block only logs; a failed serialization is detected by the null
                    // result checked next.
                    String data = NativeDataLayerUtility.serializeToJson(dashboardData.toJson(), new DataLayerErrorBlock() {
                        @Override
                        public void invoke(ReportPlusError serializationError) {
                            DefaultDashboardExporter.log.severe("Error serilizating dashboard data: "+serializationError.getErrorMessage());
                        }
                    });

                    if(data == null) {
                        DefaultDashboardExporter.log.severe("Serializating dashboard data returned emtpy result");
                        throw new Exception("Exported data serialization is empty");
                    }
                    
                    try (FileOutputStream outputStream = new FileOutputStream(file)) {
                        // Encoded as UTF-8 explicitly, so the file content does not depend on the
                        // platform default charset.
                        byte[] strToBytes = data.getBytes(Charset.forName("UTF-8"));
                        
                        outputStream.write(strToBytes);
                        outputStream.flush();
                    }
                    catch (IOException e) {
                        logException("Error writting exportable data to temporary file", e);
                        throw new Exception("Error writting exportable data to temporary file", e);
                    }

                    try {
                        // Any exception from the export tool is wrapped with its message, and the
                        // caller's catch turns it into onFailure.
                        exitCode = ExportTool.getInstance().export(file.getAbsolutePath());
                    }
                    catch (Exception e) {
                        throw new Exception("Error generating exported data: " + e.getMessage(), e);
                    }

                    return file != null ? file.getAbsolutePath() : null;
                }

                @Override
                public void onFailure(Exception ex) {
                    callback.onFailure(ex);
                }
            });
        }
        catch (Exception e) {
        	logException("Export for " + (dashboard != null? dashboard.getTitle() : "")+ "could not be done", e);
            callback.onFailure(e);
        }
    }
    
    /**
     * Replaces each widget's data spec in place on the given model with embedded data, an embedded
     * resource or an error. Requests start in order, completions may arrive on other threads, and
     * callback.onSuccess fires once through addProcessedWidget after the last widget is counted.
     */
    private void createEmbeddedDashboard(DashboardModel dashboard, IRVUserContext userContext, IExportOptions options, EmbeddedDashboardCallback callback) throws InterruptedException {
        // One data-layer context wraps the SDK user context and is shared by every request of this
        // export.
        DataLayerUserContext dlUserContext = new DataLayerUserContext(userContext);
        
        //time zone suggested by the user, used to adjust the time in parameters
        String timezone = options != null ? options.getTimeZone() : null; 

        //using a hash to store processed widgets, as using  a primitive int as parameter to methods will result in the copy of the value
        HashMap<String, Integer> processedWidgets = new HashMap<String, Integer>();
        // The map holds a single counter under "processed", starting at zero.
        processedWidgets.put("processed", 0); // 0 = processed widgets
        DefaultDashboardExporter.log.info("Creating embedded dashboard for " + dashboard.getTitle() + ". Total widgets: " + dashboard.getWidgets().size());
        // Each branch below, including every error path, calls addProcessedWidget exactly once for
        // its widget; a branch that skipped it would leave the count short of the total, so the
        // export would never continue.
        for(final Widget widget : dashboard.getWidgets()) {
            // Create EmbeddedDataSpec for widget.EmbeddedDataSpec
            if(widget.getDataSpec() instanceof ResourceDataSpec) {
                // Get resource per widget

                WidgetResourceRequest request = null;
                try {
                    // Request creation may throw; the widget then carries the error message as its
                    // data spec, still counts as processed, and the loop goes on to the next
                    // widget.
                    request = WidgetResourceRequest.create(dashboard, widget, timezone);
                    request.getContext().setUserContext(dlUserContext);
                }
                catch (Exception e) {
                    logException("Error creating WidgetResourceRequest for widget "+widget.getTitle(), e);
                    widget.setDataSpec(EmbeddedDataSpec.fromError(e.getMessage(), widget));
                    addProcessedWidget(dashboard, widget, processedWidgets, callback);
                    continue;
                }
                
                // Resource widgets are embedded as Base64 content, not as data tables.
                revealEngine.getResourceStreamForWidget(request, new IRevealEngineResultHandler<WidgetResourceResult>() {
                    @Override
                    public void handleResult(WidgetResourceResult result) {
                        //convert instream to base64
                        HashMap<String, Object> resourceContent = new HashMap<String, Object>();
                        InputStream stream = null;
                        String contentType = null;

                        try {
                            // A missing "Stream" or "ContentType" key yields null instead of an
                            // exception; a null stream becomes the widget's error below.
                            stream = result.getResult().containsKey("Stream") ? (InputStream) result.getResult().get("Stream") : null;
                            contentType = result.getResult().containsKey("ContentType") ? (String) result.getResult().get("ContentType") : null;
                            // The content type is stored under "_contentType" in the map handed to
                            // EmbeddedDataSpec.fromResource; it may be null.
                            resourceContent.put("_contentType", contentType);
                        }
                        catch (Exception e) {
                            DefaultDashboardExporter.logException("Error getting widget resource for widget "+widget.getTitle(), e);
                            widget.setDataSpec(EmbeddedDataSpec.fromError(e.getMessage(), widget));
                            addProcessedWidget(dashboard, widget, processedWidgets, callback);
                            return;
                        }
                        
                        // Try-with-resources closes the stream after reading; a null resource is
                        // allowed here and only fails at readAllBytes.
                        try (InputStream resource = stream) {
                            // The whole resource is read into memory before Base64 encoding.
                            String base64Resource = Base64.getEncoder().encodeToString(resource.readAllBytes());
                            widget.setDataSpec(EmbeddedDataSpec.fromResource(base64Resource, resourceContent, widget));     
                        }
                        catch (Exception e) {
                            DefaultDashboardExporter.logException("Error encoding widget resource for widget "+widget.getTitle(), e);
                            widget.setDataSpec(EmbeddedDataSpec.fromError(e.getMessage(), widget));
                        }                        
                        addProcessedWidget(dashboard, widget, processedWidgets, callback);
                    }

                    @Override
                    public void handleError(ReportPlusError error) {
                    	DefaultDashboardExporter.log.severe("Error getting resource stream for widget "+widget.getTitle()+": "+error.getErrorDetail());
                        // An engine error becomes the widget's data spec, so the export continues
                        // with that widget marked as failed instead of aborting.
                        widget.setDataSpec(EmbeddedDataSpec.fromError(error.getErrorMessage(), widget));
                        addProcessedWidget(dashboard, widget, processedWidgets, callback);
                    }
                });
            }
            else if(widget.getDataSpec() instanceof TextBoxDataSpec) {
                // TextBox widgets need no data, just count them as processed
                addProcessedWidget(dashboard, widget, processedWidgets, callback);
            }
            else {
                // Get the data per widget
                WidgetDataRequest request = null;
                try {
                    // The cell limit comes from the options, or 0 when there are no options.
                    request = WidgetDataRequest.create(dashboard, widget, options != null ? options.getMaxCells() : 0, timezone);
                    request.getContext().setUserContext(dlUserContext);
                }
                catch (Exception e) {
                    logException("Error creating WidgetDataRequest for widget "+widget.getTitle(), e);
                    // Unlike the other failure paths, no error spec is set here, so the widget
                    // keeps its original data spec.
                    addProcessedWidget(dashboard, widget, processedWidgets, callback);
                    continue;
                }

                revealEngine.getDataForWidget(request, new IRevealEngineResultHandler<WidgetResult<IDataTableResult>>() {
                    @Override
                    public void handleResult(WidgetResult<IDataTableResult> result) {
                        // The result's value becomes the widget's embedded data, which the Excel
                        // and CSV path later reads through getEmbeddedDataTable.
                        widget.setDataSpec(EmbeddedDataSpec.fromData(result.getValue(), widget));
                        addProcessedWidget(dashboard, widget, processedWidgets, callback);
                    }

                    @Override
                    public void handleError(ReportPlusError error) {
                        DefaultDashboardExporter.log.severe("Error getting data for widget "+widget.getTitle()+": "+error.getErrorDetail());
                        widget.setDataSpec(EmbeddedDataSpec.fromError(error.getErrorMessage(), widget));
                        addProcessedWidget(dashboard, widget, processedWidgets, callback);
                    }
                });
            }
        }
    }
    
    /**
     * Static so the anonymous handlers can call it through the class name; it logs at SEVERE with
     * the stack trace.
     */
    private static void logException(String msg, Exception e) {
        DefaultDashboardExporter.log.log(Level.SEVERE, msg, e);
    }

    /**
     * Increments the shared counter and continues the export when it reaches the widget total. The
     * read, increment and write happen under the map's lock, so each call gets a distinct count;
     * with 3 widgets the calls see 1, 2 and 3, and only the one that sees 3 calls onSuccess.
     */
    private void addProcessedWidget(DashboardModel dashboard, Widget widget, HashMap<String, Integer> map, EmbeddedDashboardCallback callback) {
        int processed = 0;
        
        synchronized (map) {
            processed = map.get("processed");
            processed++;
            map.put("processed", processed);
        }
        
        DefaultDashboardExporter.log.fine("Processing widget \"" + widget.getTitle() + "\" for \"" + dashboard.getTitle() + "\". Processed: " + processed + " of " + dashboard.getWidgets().size());
        // The local copy of the count is compared, not the map, so a completion arriving later
        // cannot make a second caller see the total.
        if(dashboard.getWidgets().size() == processed) {
            try {
                // An exception escaping onSuccess is routed to the same callback's onFailure.
                callback.onSuccess(dashboard);
            }
            catch (Exception e) {
                callback.onFailure(e);
            }
        }
    }

    /**
     * Maps the SDK options onto data-layer options; null options give a bare RPExportOptionsObject
     * with its defaults.
     */
    private RPExportOptionsObject createExportDataLayerOptions(IExportOptions options) {
        RPExportOptionsObject dlOptions = new RPExportOptionsObject();
        
        if(options != null) {
            if(options instanceof ExcelExportOptions) {
            	ExcelExportOptions excelOptions = (ExcelExportOptions)options;
            	// DoNotInclude and Include map to their constants; any other mode, null included,
            	// falls back to INCLUDE_VISUALIZATION_DIFF_SHEET.
            	if (excelOptions.getVisualizationMode() == ExcelVisualizationMode.DoNotInclude)
            		dlOptions.setIncludeVisualizationExcel(RPExportDashboardObjectBase.INCLUDE_VISUALIZATION_DONT_INCLUDE);
            	else if (excelOptions.getVisualizationMode() == ExcelVisualizationMode.Include)
            		dlOptions.setIncludeVisualizationExcel(RPExportDashboardObjectBase.INCLUDE_VISUALIZATION_INCLUDE);
            	else 
            		dlOptions.setIncludeVisualizationExcel(RPExportDashboardObjectBase.INCLUDE_VISUALIZATION_DIFF_SHEET);
            }		
            dlOptions.setMaxCells(options.getMaxCells());
            dlOptions.setTimeZone(options.getTimeZone());
            if(options instanceof IDocumentExportOptions) {
                // Author is stored as created-by and company as powered-by; both are read back
                // when building dashboardData.
                dlOptions.setCreatedBy(((IDocumentExportOptions) options).getAuthor());
                dlOptions.setPoweredBy(((IDocumentExportOptions) options).getCompany());
            }
            dlOptions.setUserLanguage(options.getUserLanguage());
                        
            // getFormat(options) is read from the options subclass, so the casts below hold.
            // Excel is written as "xlsx".
            if(getFormat(options) == ExportFormat.PowerPoint) {
                dlOptions.setIsLandscape(((PowerPointExportOptions) options).getIsLandscape());
                dlOptions.setFormat("pptx");
            }
            else if(getFormat(options) == ExportFormat.Pdf) {
                dlOptions.setIsLandscape(((PdfExportOptions) options).getIsLandscape());
                dlOptions.setFormat("pdf");
            }
            else if(getFormat(options) == ExportFormat.Csv) {
                dlOptions.setFormat("csv");
            }
            else if(getFormat(options) == ExportFormat.Image) {
                dlOptions.setFormat("png");
            }
            else {
                dlOptions.setFormat("xlsx");
            }	
            //export theme
            if(options.getTheme() != null)
            {
            	// Theme colors are copied one by one; no theme leaves every color at its default.
            	dlOptions.setBrandGreenColor(options.getTheme().getBrandGreenColor());
            	dlOptions.setBrandRedColor(options.getTheme().getBrandRedColor());
            	dlOptions.setBrandingColor(options.getTheme().getBrandingColor());
            	dlOptions.setNeutralColor(options.getTheme().getNeutralColor());
            	if (options.getTheme().getSeriesColor() != null && options.getTheme().getSeriesColor().length > 0) 
            	{
            		// Series colors are appended to the list that dlOptions already holds, in the
            		// theme's order.
            		for(int color :  options.getTheme().getSeriesColor()) {
            			dlOptions.getSeriesColor().add(color);
            		}
            	}
            }
        }
        
        return dlOptions;
    }
    
    private DashboardModel fetchDashboard(String dashboardId, IRVUserContext userContext) throws IOException {
        // The stream is deserialized synchronously; a null model is caught by
        // export(DashboardModel, ...) and reported as "Dashboard could not be found".
        InputStream dashboardStream = dashboardProvider.getDashboard(userContext, dashboardId);
        return NativeDashboardDeserializer.deserializeDashboardSync(dashboardStream);
    }
}
