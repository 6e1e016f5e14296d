package com.lorvotor.reveal.sdk.api;

import java.io.IOException;

/**
 * Exports a dashboard to PDF, Excel, PowerPoint, image or CSV. The generic export methods take an
 * ExportFormat. Each exportToX method fixes the format and takes the matching options class, such
 * as PdfExportOptions for exportToPdf. Every operation has four overloads: output as a stream or
 * to filePath, each taking either only dashboardId or also userContext and options. Stream overloads
 * complete through ExportStreamCallback, which receives the content as an InputStream. File
 * overloads complete through ExportCallback, whose onSuccess receives the output path. Both
 * callbacks get an Exception in onFailure, and every method may also throw IOException directly.
 */
public interface IDashboardExporter {

    // Export to any type of file format, in a stream
    void export(ExportFormat format, String dashboardId, ExportStreamCallback streamCallback) throws IOException;

    // Export to any type of file format, saved in the given filePath
    void export(ExportFormat format, String dashboardId, String filePath, ExportCallback fileCallback) throws IOException;

    // Export to any type of file format, in a stream
    void export(ExportFormat format, String dashboardId, IRVUserContext userContext, IExportOptions options, ExportStreamCallback streamCallback) throws IOException;

    // Export to any type of file format, saved in the given filePath
    void export(ExportFormat format, String dashboardId, String filePath, IRVUserContext userContext, IExportOptions options, ExportCallback fileCallback) throws IOException;

    //----------

    // Export to PDF, in a stream
    void exportToPdf(String dashboardId, ExportStreamCallback callback) throws IOException;

    // Export to PDF, in a stream
    void exportToPdf(String dashboardId, IRVUserContext userContext, PdfExportOptions options, ExportStreamCallback callback) throws IOException;

    // Export to PDF, saved in the given filePath
    void exportToPdf(String dashboardId, String filePath, ExportCallback callback) throws IOException;

    // Export to PDF, saved in the given filePath
    void exportToPdf(String dashboardId, String filePath, IRVUserContext userContext, PdfExportOptions options, ExportCallback callback) throws IOException;

    //----------

    // Export to Excel, in a stream
    void exportToExcel(String dashboardId, ExportStreamCallback callback) throws IOException;

    // Export to Excel, in a stream
    void exportToExcel(String dashboardId, IRVUserContext userContext, ExcelExportOptions options, ExportStreamCallback callback) throws IOException;

    // Export to Excel, saved in the given filePath
    void exportToExcel(String dashboardId, String filePath, ExportCallback callback) throws IOException;

    // Export to Excel, saved in the given filePath
    void exportToExcel(String dashboardId, String filePath, IRVUserContext userContext, ExcelExportOptions options, ExportCallback callback) throws IOException;

    //----------

    // Export to PowerPoint, in a stream
    void exportToPowerPoint(String dashboardId, ExportStreamCallback callback) throws IOException;

    // Export to PowerPoint, in a stream
    void exportToPowerPoint(String dashboardId, IRVUserContext userContext, PowerPointExportOptions options, ExportStreamCallback callback) throws IOException;

    // Export to PowerPoint, saved in the given filePath
    void exportToPowerPoint(String dashboardId, String filePath, ExportCallback callback) throws IOException;

    // Export to PowerPoint, saved in the given filePath
    void exportToPowerPoint(String dashboardId, String filePath, IRVUserContext userContext, PowerPointExportOptions options, ExportCallback callback) throws IOException;

    //----------

    // Export to an image format, in a stream
    void exportToImage(String dashboardId, ExportStreamCallback callback) throws IOException;

    // Export to an image format, in a stream
    void exportToImage(String dashboardId, IRVUserContext userContext, ImageExportOptions options, ExportStreamCallback callback) throws IOException;

    // Export to an image format, saved in the given filePath
    void exportToImage(String dashboardId, String filePath, ExportCallback callback) throws IOException;

    // Export to an image format, saved in the given filePath
    void exportToImage(String dashboardId, String filePath, IRVUserContext userContext, ImageExportOptions options, ExportCallback callback) throws IOException;

    //----------

    // Export to a CSV file, in a stream
    void exportToCsv(String dashboardId, ExportStreamCallback callback) throws IOException;

    // Export to a CSV file, in a stream
    void exportToCsv(String dashboardId, IRVUserContext userContext, CsvExportOptions options, ExportStreamCallback callback) throws IOException;

    // Export to a CSV file, saved in the given filePath
    void exportToCsv(String dashboardId, String filePath, ExportCallback callback) throws IOException;

    // Export to a CSV file, saved in the given filePath
    void exportToCsv(String dashboardId, String filePath, IRVUserContext userContext, CsvExportOptions options, ExportCallback callback) throws IOException;
}
