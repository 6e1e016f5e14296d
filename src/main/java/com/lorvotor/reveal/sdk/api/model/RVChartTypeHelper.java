/*
 * Translates between the SDK's RVChartType and the dashboard model's VisualizationType using two
 * stateless switch methods. Most constants map to the constant with the same name. Four pairs are
 * renamed: CHOROPLETH/CHOROPLETH_MAP, COMBO_CHART/COMPOSITE_CHART, DIY/JSEXTENSION and
 * TEXT_VIEW/SINGLE_ROW. Each direction mirrors the other, so every listed value converts and
 * converts back unchanged. Any input without a case falls back to PIVOT instead of failing.
 */
package com.lorvotor.reveal.sdk.api.model;

/**
 * Conversion to and from VisualizationType
 */
public class RVChartTypeHelper
{
	/**
	 * Converts a RVChartType to a VisualizationType
	 * @param chartType The chart type
	 * @return The equivalent visualization type
	 */
	public static VisualizationType toVisualizationType(RVChartType chartType)
	{
		// Switching on a null enum throws NullPointerException, so callers must pass a non-null
		// chart type. Only values without a case reach the fallback below.
		switch (chartType)
		{
			case AREA_CHART:
				return VisualizationType.AREA_CHART;
			case BAR_CHART:
				return VisualizationType.BAR_CHART;
			case BUBBLE_CHART:
				return VisualizationType.BUBBLE_CHART;
			case BULLET_GRAPH:
				return VisualizationType.BULLET_GRAPH;
			case CANDLESTICK_CHART:
				return VisualizationType.CANDLESTICK_CHART;
			case CHOROPLETH:
				return VisualizationType.CHOROPLETH_MAP;
			case COLUMN_CHART:
				return VisualizationType.COLUMN_CHART;
			case COMBO_CHART:
				return VisualizationType.COMPOSITE_CHART;
			// DIY charts are stored as JavaScript extension visualizations; toChartType maps
			// JSEXTENSION back to DIY.
			case DIY:
				return VisualizationType.JSEXTENSION;
			case DOUGHNUT_CHART:
				return VisualizationType.DOUGHNUT_CHART;
			case FUNNEL_CHART:
				return VisualizationType.FUNNEL_CHART;
			case GRID:
				return VisualizationType.GRID;
			case IMAGE:
				return VisualizationType.IMAGE;
			case INDICATOR:
				return VisualizationType.INDICATOR;
			case INDICATOR_TARGET:
				return VisualizationType.INDICATOR_TARGET;
			case LABEL_GAUGE:
				return VisualizationType.LABEL_GAUGE;
			case LINEAR_GAUGE:
				return VisualizationType.LINEAR_GAUGE;
			case LINE_CHART:
				return VisualizationType.LINE_CHART;
			case OHLC_CHART:
				return VisualizationType.OHLC_CHART;
			case PIE_CHART:
				return VisualizationType.PIE_CHART;
			case PIVOT:
				return VisualizationType.PIVOT;
			case RADIAL_GAUGE:
				return VisualizationType.RADIAL_GAUGE;
			case RADIAL_LINE_CHART:
				return VisualizationType.RADIAL_LINE_CHART;
			case SCATTER_CHART:
				return VisualizationType.SCATTER_CHART;
			case SCATTER_MAP:
				return VisualizationType.SCATTER_MAP;
			case SPARKLINE:
				return VisualizationType.SPARKLINE;
			case SPLINE_AREA_CHART:
				return VisualizationType.SPLINE_AREA_CHART;
			case SPLINE_CHART:
				return VisualizationType.SPLINE_CHART;
			case STACKED_AREA_CHART:
				return VisualizationType.STACKED_AREA_CHART;
			case STACKED_BAR_CHART:
				return VisualizationType.STACKED_BAR_CHART;
			case STACKED_COLUMN_CHART:
				return VisualizationType.STACKED_COLUMN_CHART;
			case STEP_AREA_CHART:
				return VisualizationType.STEP_AREA_CHART;
			case STEP_LINE_CHART:
				return VisualizationType.STEP_LINE_CHART;
			case TEXT_BOX:
				return VisualizationType.TEXT_BOX;
			// TEXT_VIEW is stored as SINGLE_ROW; keep this pairing in step with the reverse case
			// in toChartType.
			case TEXT_VIEW:
				return VisualizationType.SINGLE_ROW;
			case TREE_MAP:
				return VisualizationType.TREE_MAP;
		}
		// Reached only by a chart type with no case above, so a chart type added later becomes a
		// pivot until a case is added here.
		return VisualizationType.PIVOT;
	}
	
	/**
	 * Converts a VisualizationType to a RVChartType
	 * @param type The visualization type
	 * @return The equivalent chart type
	 */
	public static RVChartType toChartType(VisualizationType type)
	{
		// A null type throws NullPointerException here as well. PIVOT has no case of its own and
		// is handled by the fallback return.
		switch (type)
		{
			case AREA_CHART:
				return RVChartType.AREA_CHART;
			case BAR_CHART:
				return RVChartType.BAR_CHART;
			case BUBBLE_CHART:
				return RVChartType.BUBBLE_CHART;
			case BULLET_GRAPH:
				return RVChartType.BULLET_GRAPH;
			case CANDLESTICK_CHART:
				return RVChartType.CANDLESTICK_CHART;
			case CHOROPLETH_MAP:
				return RVChartType.CHOROPLETH;
			case COLUMN_CHART:
				return RVChartType.COLUMN_CHART;
			// COMPOSITE_CHART maps back to COMBO_CHART, the inverse of the renamed case in
			// toVisualizationType.
			case COMPOSITE_CHART:
				return RVChartType.COMBO_CHART;
			case DOUGHNUT_CHART:
				return RVChartType.DOUGHNUT_CHART;
			case FUNNEL_CHART:
				return RVChartType.FUNNEL_CHART;
			case GRID:
				return RVChartType.GRID;
			case IMAGE:
				return RVChartType.IMAGE;
			case INDICATOR:
				return RVChartType.INDICATOR;
			case INDICATOR_TARGET:
				return RVChartType.INDICATOR_TARGET;
			case JSEXTENSION:
				return RVChartType.DIY;
			case LABEL_GAUGE:
				return RVChartType.LABEL_GAUGE;
			case LINEAR_GAUGE:
				return RVChartType.LINEAR_GAUGE;
			case LINE_CHART:
				return RVChartType.LINE_CHART;
			case OHLC_CHART:
				return RVChartType.OHLC_CHART;
			case PIE_CHART:
				return RVChartType.PIE_CHART;
			case RADIAL_GAUGE:
				return RVChartType.RADIAL_GAUGE;
			case RADIAL_LINE_CHART:
				return RVChartType.RADIAL_LINE_CHART;
			case SCATTER_CHART:
				return RVChartType.SCATTER_CHART;
			case SCATTER_MAP:
				return RVChartType.SCATTER_MAP;
			case SINGLE_ROW:
				return RVChartType.TEXT_VIEW;
			case SPARKLINE:
				return RVChartType.SPARKLINE;
			case SPLINE_AREA_CHART:
				return RVChartType.SPLINE_AREA_CHART;
			case SPLINE_CHART:
				return RVChartType.SPLINE_CHART;
			case STACKED_AREA_CHART:
				return RVChartType.STACKED_AREA_CHART;
			case STACKED_BAR_CHART:
				return RVChartType.STACKED_BAR_CHART;
			case STACKED_COLUMN_CHART:
				return RVChartType.STACKED_COLUMN_CHART;
			case STEP_AREA_CHART:
				return RVChartType.STEP_AREA_CHART;
			case STEP_LINE_CHART:
				return RVChartType.STEP_LINE_CHART;
			case TEXT_BOX:
				return RVChartType.TEXT_BOX;
			case TREE_MAP:
				return RVChartType.TREE_MAP;
		}
		// Covers PIVOT itself and any VisualizationType without a case, so
		// toChartType(VisualizationType.PIVOT) lands here and yields RVChartType.PIVOT.
		return RVChartType.PIVOT;
	}
}
