/*
 * Wraps a failure as a code, a message, a detail and an optional cause exception. The code always
 * starts as OTHER, and no method shown here changes it.
 */
package com.lorvotor.reportplus.datalayer;

import java.util.HashMap;

/**
 * An error of the data layer: a message, its detail, and the exception behind it when there is one.
 */
public class ReportPlusError
{
    private ReportPlusErrorCode errorCode = ReportPlusErrorCode.OTHER;
    private String errorMessage;
    private String errorDetail;
    private HashMap additionalInfo;
    private Exception nativeError;

    /**
     * With only a message, the detail is the same text and no native error is kept.
     */
    public ReportPlusError(String errorMessage)
    {
        this.errorMessage = errorMessage;
        this.errorDetail = errorMessage;
    }

    /**
     * The message comes from getMessage, which may be null, while the detail uses toString, which
     * adds the exception's class name. A null exception throws NullPointerException.
     */
    public ReportPlusError(Exception nativeError)
    {
        this(nativeError.getMessage());
        this.errorDetail = nativeError.toString();
        this.nativeError = nativeError;
    }

    public ReportPlusErrorCode getErrorCode()
    {
        return errorCode;
    }

    public String getErrorMessage()
    {
        return errorMessage;
    }

    public String getErrorDetail()
    {
        return errorDetail;
    }

    public HashMap getAdditionalInfo()
    {
        return additionalInfo;
    }

    public Exception getNativeError()
    {
        return nativeError;
    }
}
