package com.lorvotor.reportplus.datalayer;

/**
 * Carries a ReportPlusError where a call must fail with an exception.
 */
public class DataLayerException extends RuntimeException
{
    private final ReportPlusError error;

    public DataLayerException(ReportPlusError error)
    {
        super(error.getErrorMessage(), error.getNativeError());
        this.error = error;
    }

    public ReportPlusError getError()
    {
        return error;
    }
}
