package com.lorvotor.reveal.engine.init;

import com.lorvotor.reveal.sdk.api.BaseExportOptions;

import java.io.IOException;

/**
 * Main IExportToolService class
 *
 */
public interface IExportToolService {

    /**
     * When overriden, preprocesses the HTML content of a dashboard
     * @param html The HTML content
     * @return The preprocessed HTML content
     */
    String preprocessHTML(String html);

    /**
     * When overriden, initializes whatever is needed for the service.
     * @param contextPath The context path
     * @throws IOException If the initialization fails
     */
    void initialize(String contextPath) throws IOException;

    /**
     * When overriden, exports a dashboard to images (png in base64 format)
     * @param contextRoot The HTML root
     * @param options The export options (See BaseExportOptions)
     * @return The list of exported items (See ExportItemsResult)
     * @throws Exception If the export fails
     */
    ExportItemsResult detailedExportToImage(String contextRoot, BaseExportOptions options) throws Exception;
}
