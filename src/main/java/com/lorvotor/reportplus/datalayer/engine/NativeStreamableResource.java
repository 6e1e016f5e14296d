/*
 * Wraps an open input stream so that its owner can read it and later release it with a single
 * call.
 */
package com.lorvotor.reportplus.datalayer.engine;

import java.io.IOException;
import java.io.InputStream;

/**
 * The open content of a resource; finish() closes it.
 */
public class NativeStreamableResource
{
    private final InputStream stream;

    public NativeStreamableResource(InputStream stream)
    {
        this.stream = stream;
    }

    public InputStream getStream()
    {
        return stream;
    }

    public void finish()
    {
        // A failed close is swallowed and a null stream is skipped, so finish() never throws.
        try
        {
            if (stream != null)
                stream.close();
        }
        catch (IOException e)
        {
            // nothing left to read
        }
    }
}
