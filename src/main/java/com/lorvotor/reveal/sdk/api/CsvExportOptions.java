package com.lorvotor.reveal.sdk.api;

/**
 * Class with options for exporting a dashboard to a CSV format.
 */
public class CsvExportOptions extends ExportOptions {
    /**
     * Gets a value that indicates if the formatted values will be used. The default is False.
     *<value>Boolean that indicates if the formatted values will be used.</value>
     */
    public boolean useFormattedValues;
    public boolean getUseFormattedValues() { return useFormattedValues; }

    /**
     * Initializes a new instance of CsvExportOptions.
     */
    public CsvExportOptions() {
        super();
    }

    /**
     * Initializes a new instance of CsvExportOptions by using IExportOptions.
     * @param options : IExportOptions.
     */
    public CsvExportOptions(IExportOptions options) {
        // Common export settings are copied first.
        super(options);

        // Only a CsvExportOptions source carries useFormattedValues. For any other IExportOptions
        // it keeps its default of false.
        if (options instanceof CsvExportOptions) {
            CsvExportOptions cOptions = (CsvExportOptions)options;
            useFormattedValues = cOptions.getUseFormattedValues();
        }
    }
}
