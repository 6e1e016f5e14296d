package com.lorvotor.reveal.sdk.api;

import java.io.InputStream;

/**
 * Contains methods that define callback actions that are performed when an export operation is finished.
 */
public interface ExportStreamCallback {
    /**
     * Defines the logic to execute on success of an export request with a stream parameter.
     * @param stream InputStream representing stream with file content
     */
    void onSuccess(InputStream stream); 

    /**
	 * Defines the logic to execute on failure of an export request with an Exception parameter.
     * @param e Exception e
     */
	void onFailure (Exception e);
}
