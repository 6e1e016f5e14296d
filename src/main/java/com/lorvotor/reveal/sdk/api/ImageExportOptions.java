package com.lorvotor.reveal.sdk.api;

/**
 * Class with options for exporting a dashboard to an image format, such as JPG, PNG, or others.
 */
public class ImageExportOptions extends ExportOptions implements IInitScriptProviderExportOptions {
	/**
	 * Gets or sets the script to be run before rendering.
	 * <value>Script to be run before rendering.</value>
	 */
	private String initScript;
	@Override
	public String getInitScript() { return initScript; }
	@Override
	public void setInitScript(String script) { initScript = script; }

    /**
     * Initializes a new instance of ImageExportOptions.
     */
    public ImageExportOptions() {
    	super();
    }

    /**
     * Initializes a new instance of ImageExportOptions by using IExportOptions.
     * @param options : IExportOptions.
     */
    public ImageExportOptions(IExportOptions options) {
    	super(options);
    	// The init script is copied only when the source also carries one, such as another
    	// ImageExportOptions or a document options type. Otherwise it stays null.
    	if(options instanceof IInitScriptProviderExportOptions) {
	    	IInitScriptProviderExportOptions initScriptProviderExportOptions = (IInitScriptProviderExportOptions)options;
	        this.initScript = initScriptProviderExportOptions.getInitScript();
    	}
    }
}
