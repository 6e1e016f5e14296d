package com.lorvotor.reveal.sdk.api;

/**
 * Enumeration that defines the possible formats for a dashboard export.
 */
public enum ExportFormat {
    /**
     * Specifies an export to a PDF (Portable Document Format) document.
     */
    Pdf,
    /**
     * Specifies an export to an Excel document.
     */
    Excel,
    /**
     * Specifies an export to a PowerPoint document.
     */
    PowerPoint,
    /**
     * Specifies an export to a PNG, JPG, GIF, or TIFF image document.
     */
    Image,
    /**
     * Specifies an export to a CSV (Comma-separated values) document.
     */
    Csv
}
