package com.lorvotor.reveal.sdk.api;

/**
 * Contains methods that define callback actions that are performed when an export operation completes.
 */
public interface ExportCallback {
    /**
     * Defines the logic to execute on success of an export request with an output path parameter.
     * @param outputPath A string that indicates the location output path where the exported file is being saved.       
     */
    void onSuccess(String outputPath);

    /**
	 * Defines the logic to execute on failure of an export request with an Exception parameter.
     * @param e Exception e
     */
	void onFailure (Exception e);
}
