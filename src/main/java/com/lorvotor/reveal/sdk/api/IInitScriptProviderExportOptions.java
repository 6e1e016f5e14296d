package com.lorvotor.reveal.sdk.api;

/**
 * Implemented by option types that carry a script to run before rendering.
 */
public interface IInitScriptProviderExportOptions {
	/**
	 * Gets or sets the script to be run before rendering.
	 */
	String getInitScript();
	void setInitScript(String script);
}
