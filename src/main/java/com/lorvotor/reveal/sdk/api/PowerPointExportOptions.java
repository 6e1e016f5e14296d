package com.lorvotor.reveal.sdk.api;

/**
 * Class with options for exporting a dashboard to a PowerPoint document.
 */
public class PowerPointExportOptions extends DocumentExportOptions {
    /**
     * Initializes a new instance of PowerPointExportOptions.
     */
    public PowerPointExportOptions() {
        super();
    }

    /**
     * Initializes a new instance of PowerPointExportOptions by using IExportOptions.
     * @param options IExportOptions
     */
    public PowerPointExportOptions(IExportOptions options) {
    	// DocumentExportOptions does all the copying; PowerPoint adds no options of its own.
    	super(options);	
    }
}
