package com.lorvotor.reveal.sdk.api.model;

/**
 * Only THIS and NEXT depend on the From period type alone; the rest use both.
 */
public enum RVPeriodRelation
{
    /**
     * All date specified by From and To period types
     */
    ALL,
    /**
     * Last date specified by From and To period types
     */
    LAST,
    /**
     * Previous date specified by From and To period types
     */
    PREVIOUS,
    /**
     * To date specified by From and To period types
     */
    TO_DATE,
    /**
     * This date only based on From period type
     */
    THIS,
    /**
     * Next date from by From period type
     */
    NEXT
}
