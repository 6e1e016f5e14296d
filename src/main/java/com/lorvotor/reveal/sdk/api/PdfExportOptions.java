package com.lorvotor.reveal.sdk.api;

/**
 * Class with options for exporting a dashboard to a PDF (Portable Document Format) document.
 */
public class PdfExportOptions extends DocumentExportOptions {
    /**
     * Initializes a new instance of PdfExportOptions.
     */
    public PdfExportOptions() {
        super();
    }

    /**
     * Initializes a new instance of PdfExportOptions by using IExportOptions.
     * @param options IExportOptions
     */
    public PdfExportOptions(IExportOptions options) {
    	// DocumentExportOptions does all the copying; PDF adds no options of its own.
    	super(options);
    }
}
