package com.lorvotor.reveal.sdk.api;

/**
 * Class with options for exporting a dashboard to an Excel format.
 */
public class ExcelExportOptions extends ExportOptions implements IExcelExportOptions {
	/**
	 * @deprecated ExcelVisualization is deprecated.
	 */
	@Deprecated
	public ExportExcelVisualization getExcelVisualization() {
		return excelVisualization;
	}
	@Deprecated
	public void setExcelVisualization(ExportExcelVisualization excelVisualization) {
		this.excelVisualization = excelVisualization;
	}
	/**
	 * Only the deprecated accessors above use this field. The IExcelExportOptions methods read and
	 * write visualizationMode, which defaults to Include.
	 */
	public ExportExcelVisualization excelVisualization;

	/**
	 * Gets or sets a value that indicates how the visualizations will be included in the exported dashboard.
	 * <value>Enum of ExcelVisualizationMode with possible values to include the visualizations, or not.</value>
	 */
	public ExcelVisualizationMode visualizationMode = ExcelVisualizationMode.Include;

    /**
	 * Sets a value that indicates how the visualizations will be included in the exported dashboard.
	 * @param mode : Enum of ExcelVisualizationMode with possible values to include the visualizations, or not.
	 */
	@Override
	public void setVisualizationMode(ExcelVisualizationMode mode) {
		// The public field and this setter change the same value.
		this.visualizationMode = mode;
	}
	/**
	 * Gets a value that indicates how the visualizations will be included in the exported dashboard.
	 */
	@Override
	public ExcelVisualizationMode getVisualizationMode() {
		return this.visualizationMode;
	}

	/**
	 * @deprecated unused attribute.
	 */
	@Deprecated
	public void setCreatedBy(String str) {
		// no impl
	}
	/**
	 * @deprecated unused attribute.
	 */
	@Deprecated
	public String getCreatedBy() {
		// The deprecated getters always return null, and the matching setters discard their
		// argument.
		return null;
	}

	/**
	 * @deprecated unused attribute.
	 */
	@Deprecated
	public void setPoweredBy(String str) {
		// no impl
	}
	/**
	 * Always returns null, whatever was passed to setPoweredBy.
	 */
	public String getPoweredBy() {
		return null;
	}
	/**
	 * @deprecated unused attribute.
	 */
	@Deprecated
	public void setLogo(byte[] logo) {
		// no impl
	}
}
