package com.lorvotor.reveal.sdk.api;

import java.io.IOException;

/**
 * Exports a dashboard to PDF, Excel, PowerPoint, image or CSV. The generic export methods take an
 * ExportFormat. Each exportToX method fixes the format and takes the matching options class, such
 * as PdfExportOptions for exportToPdf. Every operation has four overloads: output as a stream or
 * to filePath, each taking either only onwhich or also onwho and options. Stream overloads
 * complete through ExportStreamCallback, which receives the content as an InputStream. File
 * overloads complete through ExportCallback, whose onSuccess receives the output path. Both
 * callbacks get an Exception in onFailure, and every method may also throw IOException directly.
 */
public interface IDashboardExporter {

    // Export to any type of file format, in a stream
    void export(ExportFormat format, String onwhich, ExportStreamCallback streamCallback) throws IOException;

    // Export to any type of file format, saved in the given filePath
    void export(ExportFormat format, String onwhich, String filePath, ExportCallback fileCallback) throws IOException;

    // Export to any type of file format, in a stream
    void export(ExportFormat format, String onwhich, IRVUserContext onwho, IExportOptions options, ExportStreamCallback streamCallback) throws IOException;

    // Export to any type of file format, saved in the given filePath
    void export(ExportFormat format, String onwhich, String filePath, IRVUserContext onwho, IExportOptions options, ExportCallback fileCallback) throws IOException;

    //----------

    // Export to PDF, in a stream
    void exportToPdf(String onwhich, ExportStreamCallback callback) throws IOException;

    // Export to PDF, in a stream
    void exportToPdf(String onwhich, IRVUserContext onwho, PdfExportOptions options, ExportStreamCallback callback) throws IOException;

    // Export to PDF, saved in the given filePath
    void exportToPdf(String onwhich, String filePath, ExportCallback callback) throws IOException;

    // Export to PDF, saved in the given filePath
    void exportToPdf(String onwhich, String filePath, IRVUserContext onwho, PdfExportOptions options, ExportCallback callback) throws IOException;

    //----------

    // Export to Excel, in a stream
    void exportToExcel(String onwhich, ExportStreamCallback callback) throws IOException;

    // Export to Excel, in a stream
    void exportToExcel(String onwhich, IRVUserContext onwho, ExcelExportOptions options, ExportStreamCallback callback) throws IOException;

    // Export to Excel, saved in the given filePath
    void exportToExcel(String onwhich, String filePath, ExportCallback callback) throws IOException;

    // Export to Excel, saved in the given filePath
    void exportToExcel(String onwhich, String filePath, IRVUserContext onwho, ExcelExportOptions options, ExportCallback callback) throws IOException;

    //----------

    // Export to PowerPoint, in a stream
    void exportToPowerPoint(String onwhich, ExportStreamCallback callback) throws IOException;

    // Export to PowerPoint, in a stream
    void exportToPowerPoint(String onwhich, IRVUserContext onwho, PowerPointExportOptions options, ExportStreamCallback callback) throws IOException;

    // Export to PowerPoint, saved in the given filePath
    void exportToPowerPoint(String onwhich, String filePath, ExportCallback callback) throws IOException;

    // Export to PowerPoint, saved in the given filePath
    void exportToPowerPoint(String onwhich, String filePath, IRVUserContext onwho, PowerPointExportOptions options, ExportCallback callback) throws IOException;

    //----------

    // Export to an image format, in a stream
    void exportToImage(String onwhich, ExportStreamCallback callback) throws IOException;

    // Export to an image format, in a stream
    void exportToImage(String onwhich, IRVUserContext onwho, ImageExportOptions options, ExportStreamCallback callback) throws IOException;

    // Export to an image format, saved in the given filePath
    void exportToImage(String onwhich, String filePath, ExportCallback callback) throws IOException;

    // Export to an image format, saved in the given filePath
    void exportToImage(String onwhich, String filePath, IRVUserContext onwho, ImageExportOptions options, ExportCallback callback) throws IOException;

    //----------

    // Export to a CSV file, in a stream
    void exportToCsv(String onwhich, ExportStreamCallback callback) throws IOException;

    // Export to a CSV file, in a stream
    void exportToCsv(String onwhich, IRVUserContext onwho, CsvExportOptions options, ExportStreamCallback callback) throws IOException;

    // Export to a CSV file, saved in the given filePath
    void exportToCsv(String onwhich, String filePath, ExportCallback callback) throws IOException;

    // Export to a CSV file, saved in the given filePath
    void exportToCsv(String onwhich, String filePath, IRVUserContext onwho, CsvExportOptions options, ExportCallback callback) throws IOException;
}
