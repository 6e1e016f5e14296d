/*
 * Lets a caller cancel a running engine task and later ask whether it was cancelled.
 */
package com.lorvotor.reveal.engine.api;

public interface IRevealEngineTaskHandle
{
    void cancel();
    boolean isCancelled();
}
