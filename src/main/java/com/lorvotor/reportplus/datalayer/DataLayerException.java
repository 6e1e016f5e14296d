/*
 * Unchecked wrapper carrying a ReportPlusError's message, with its native error as the cause; the
 * error must be non-null.
 */
package com.lorvotor.reportplus.datalayer;

/**
 * A ReportPlusError, as its message and native error, where a call must fail with an exception.
 */
public class DataLayerException extends RuntimeException
{
    public DataLayerException(ReportPlusError error)
    {
        super(error.getErrorMessage(), error.getNativeError());
    }
}
