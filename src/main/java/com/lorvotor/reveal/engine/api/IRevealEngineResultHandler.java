/*
 * Callback that receives either the typed result of an engine call or a ReportPlusError.
 */
package com.lorvotor.reveal.engine.api;

import com.lorvotor.reportplus.datalayer.ReportPlusError;

public interface IRevealEngineResultHandler<T>
{
    void handleResult(T result);
    void handleError(ReportPlusError error);
}
