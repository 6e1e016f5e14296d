/*
 * Contract for a service that exports dashboard content to images, optionally as PDF, and captures
 * screenshots from canvas content. It is configured through initialize with container and download
 * paths plus ExportToolSettings.
 */
package com.lorvotor.reveal.engine.api;

import java.io.IOException;

public interface IExportToolService {
    void initialize(String containerPath, String downloadPath, ExportToolSettings settings) throws IOException;
    int getDefaultPageWidth();
    int getDefaultPageHeight();
    ExportItemsResult detailedExportToImage(String hostUrl, boolean takeMultipage, int dashboardCount, String content, String fileName, boolean exportToPdf, String visibleCanvas) throws Exception;
    String doTakeScreenShotFromCanvas(String content, int height, int width) throws Exception;
}
