package com.lorvotor.reveal.sdk.api;

/**
 * Defines the theme for a dashboard.
 */
public interface IDashboardTheme {
    /**
     * Gets the color used in Reveal branded elements.
     * <value>Color used in Reveal branded elements.</value>
     */
    int getBrandingColor();

    /**
     * Gets the colors of the series.
     * <value>Array of colors of the series.</value>
     */
    int[] getSeriesColor();

    /**
     * Gets the color used as brand red.
     * <value>Color used as brand red.</value>
     */
    int getBrandRedColor();

    /**
     * Gets the color used as brand green.
     * <value>Color used as brand green.</value>
     */
    int getBrandGreenColor();

    /**
     * Gets the color used as neutral.
     * <value>Color used as neutral.</value>
     */
    int getNeutralColor();
}
