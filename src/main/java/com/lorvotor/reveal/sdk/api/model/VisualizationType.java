package com.lorvotor.reveal.sdk.api.model;

/**
 * Specifies the possible visualization types.
 */
public enum VisualizationType {

    /**
     * Represents the Area_Chart visualization type.
     */
    AREA_CHART(0),

    /**
     * Represents the Bar_Chart visualization type.
     */
    BAR_CHART(1),

    /**
     * Represents the Bubble_Chart visualization type.
     */
    BUBBLE_CHART(2),

    /**
     * Represents the Candlestick_Chart visualization type.
     */
    CANDLESTICK_CHART(3),

    /**
     * Represents the Column_Chart visualization type.
     */
    COLUMN_CHART(4),

    /**
     * Represents the Composite_Chart visualization type.
     */
    COMPOSITE_CHART(5),

    /**
     * Representing the Doughnut_Chart visualization type.
     */
    DOUGHNUT_CHART(6),

    /**
     * Representing the Funnel_Chart visualization type.
     */
    FUNNEL_CHART(7),

    /**
     * Represents the Line_Chart visualization type.
     */
    LINE_CHART(8),

    /**
     * Represents the OHLC Chart visualization type.
     */
    OHLC_CHART(9),

    /**
     * Represents the Pie_Chart visualization type.
     */
    PIE_CHART(10),

    /**
     * Represents the Polar_Line_Chart visualization type.
     */
    POLAR_LINE_CHART(11),

    /**
     * Represents the Radial_Line_Chart visualization type.
     */
    RADIAL_LINE_CHART(12),

    /**
     * Represents the Scatter_Chart visualization type.
     */
    SCATTER_CHART(13),

    /**
     * Represents the Spline_Chart visualization type.
     */
    SPLINE_CHART(14),

    /**
     * Represents the Spline_Area_Chart visualization type.
     */
    SPLINE_AREA_CHART(15),

    /**
     * Represents the Stacked_Area_Chart visualization type.
     */
    STACKED_AREA_CHART(16),

    /**
     * Represents the Stacked_Bar_Chart visualization type.
     */
    STACKED_BAR_CHART(17),

    /**
     * Represents the Stacked_Column_Chart visualization type. Displays each series as a sequence of stacked column segments. The height of each segment represents the magnitude of each data point value. The entire set of column segments for a given category represents the sum of corresponding data values.
     */
    STACKED_COLUMN_CHART(18),

    /**
     * Represents the Step_Area_Chart visualization type.
     */
    STEP_AREA_CHART(19),

    /**
     * Represents the Step_Line_Chart visualization type.
     */
    STEP_LINE_CHART(20),

    /**
     * Represents the Radial Gauge visualization type.
     */
    RADIAL_GAUGE(21),

    /**
     * Represents the Bullet Graph visualization type.
     */
    BULLET_GRAPH(22),

    /**
     * Represents the Linear Gauge visualization type.
     */
    LINEAR_GAUGE(23),

    /**
     * Represents the Label Gauge visualization type.
     */
    LABEL_GAUGE(24),

    /**
     * Represents the Grid visualization type.
     */
    GRID(25),

    /**
     * Represents the Tree Map visualization type.
     */
    TREE_MAP(26),

    /**
     * Represents the Image visualization type.
     */
    IMAGE(27),

    /**
     * Represents the JS extension visualization type.
     */
    JSEXTENSION(28),

    /**
     * Represents the map visualization type.
     */
    MAP(29),

    /**
     * Represents the Heat Map visualization type.
     */
    HEAT_MAP(30),
    /**
     * Representing the single row visualization type.
     */
    SINGLE_ROW(31),

    /**
     * Representing the raw data visualization type.
     */
    RAW_DATA(32),

    /**
     * Representing the indicator visualization type.
     */
    INDICATOR(33),

    /**
     *  Representing the indicator target visualization type.
     */
    INDICATOR_TARGET(34),

    /**
     * Represents the pivot table visualization type.
     */
    PIVOT(35),

    /**
     * Represents the sparkline visualiation type.
     */
    SPARKLINE(36),

    /**
     * Represents the text box visualization type.
     */
    TEXT_BOX(37),

    /**
     * Represents the R script visualization type.
     */
    SCRIPT_R(38),

    /**
     * Represents the python script visualization type.
     */
    SCRIPT_PYTHON(39),

    /**
     * Represents the ChoroplethMap visualization type.
     */

    CHOROPLETH_MAP(40),

    /**
     * Represents the ScatterMap visualization type.
     */
    SCATTER_MAP(41);
    /**
     * Explicit numeric code per constant. Today the codes run 0 to 41 in declaration order and so
     * equal ordinal(). Reordering or inserting constants must still keep each explicit number, or
     * stored codes would map to the wrong type.
     */
    private int _value;
    /**
     * Gets the value of the VisualizationTypes.
     */
    public int getValue() {
        // Use this rather than ordinal() when a type is saved or exchanged, since valueOf(int)
        // reads this code back.
        return _value;
    }

    VisualizationType(int value) {
        _value = value;
    }

    /**
     * Reverse of getValue. It sits beside the implicit valueOf(String) and is told apart from it
     * only by the parameter type, so valueOf("0") does not reach this method.
     */
    public static VisualizationType valueOf(int value) {
        // Each case must mirror a constructor argument. A new constant needs a matching case here
        // as well, or looking up its code returns null.
        switch (value) {
            case 0:
                return AREA_CHART;
            case 1:
                return BAR_CHART;
            case 2:
                return BUBBLE_CHART;
            case 3:
                return CANDLESTICK_CHART;
            case 4:
                return COLUMN_CHART;
            case 5:
                return COMPOSITE_CHART;
            case 6:
                return DOUGHNUT_CHART;
            case 7:
                return FUNNEL_CHART;
            case 8:
                return LINE_CHART;
            case 9:
                return OHLC_CHART;
            case 10:
                return PIE_CHART;
            case 11:
                return POLAR_LINE_CHART;
            case 12:
                return RADIAL_LINE_CHART;
            case 13:
                return SCATTER_CHART;
            case 14:
                return SPLINE_CHART;
            case 15:
                return SPLINE_AREA_CHART;
            case 16:
                return STACKED_AREA_CHART;
            case 17:
                return STACKED_BAR_CHART;
            case 18:
                return STACKED_COLUMN_CHART;
            case 19:
                return STEP_AREA_CHART;
            case 20:
                return STEP_LINE_CHART;
            case 21:
                return RADIAL_GAUGE;
            case 22:
                return BULLET_GRAPH;
            case 23:
                return LINEAR_GAUGE;
            case 24:
                return LABEL_GAUGE;
            case 25:
                return GRID;
            case 26:
                return TREE_MAP;
            case 27:
                return IMAGE;
            case 28:
                return JSEXTENSION;
            case 29:
                return MAP;
            case 30:
                return HEAT_MAP;
            case 31:
                return SINGLE_ROW;
            case 32:
                return RAW_DATA;
            case 33:
                return INDICATOR;
            case 34:
                return INDICATOR_TARGET;
            case 35:
                return PIVOT;
            case 36:
                return SPARKLINE;
            case 37:
                return TEXT_BOX;
            case 38:
                return SCRIPT_R;
            case 39:
                return SCRIPT_PYTHON;
            case 40:
                return CHOROPLETH_MAP;
            case 41:
                // 41 is the highest code in use; new types should take 42 onward so existing codes
                // keep their meaning.
                return SCATTER_MAP;
        }
        // Unknown codes, such as -1 or 42, return null rather than throwing. Callers must check
        // the result, since switching on null throws NullPointerException.
        return null;
    }
}
