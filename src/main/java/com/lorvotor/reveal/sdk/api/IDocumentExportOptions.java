package com.lorvotor.reveal.sdk.api;

/**
 * Options shared by the document export formats. Because this extends
 * IInitScriptProviderExportOptions, implementers also carry the init script.
 */
public interface IDocumentExportOptions extends IInitScriptProviderExportOptions {
	/**
	 * Gets or sets the name of the author that will be used in the Author section of the exported document properties.
	 */
	String getAuthor();
	void setAuthor(String author);

	/**
	 * Gets or sets the name of the company, which will be used in the Company section of the exported document properties.
	 */
	String getCompany();
	void setCompany(String company);

	/**
	 * Gets a value that indicates the document orientation. If True, orientation will be set to Landscape; otherwise, it will be set to Portrait.
	 */
	boolean getIsLandscape();
	void setIsLandscape(boolean isLandscape);

	/**
	 * Gets or sets the image that will be used on the header.
	 */
	byte[] getLogo();
	void setLogo(byte[] logo);

	/**
	 * Gets or sets the color of the dashboard's shapes.
	 */
	int getColor();
	/**
	 * The color is an int, like the colors in IDashboardTheme.
	 */
	void setColor(int color);
}
