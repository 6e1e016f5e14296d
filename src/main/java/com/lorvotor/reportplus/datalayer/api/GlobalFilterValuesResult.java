/*
 * Adds nothing to ValuesResult; each value is labelled by its text in the superclass constructor.
 */
package com.lorvotor.reportplus.datalayer.api;

import java.util.List;

/**
 * The values a dashboard filter offers: the distinct values of its field.
 */
public class GlobalFilterValuesResult extends ValuesResult
{
    public GlobalFilterValuesResult(List<Object> values)
    {
        super(values);
    }
}
