package com.lorvotor.reveal.sdk.api.model;

/**
 * Ordered from shortest to longest period, so ordinal() and compareTo follow length.
 */
public enum RVPeriodType
{
    /**
     * Represents day period
     */
    DAY,
    /**
     * Represents week period
     */
    WEEK,
    /**
     * Represents month period
     */
    MONTH,
    /**
     * Represents quarter period
     */
    QUARTER,
    /**
     * Represents semester period
     */
    SEMESTER,
    /**
     * Represents year period
     */
    YEAR
}
