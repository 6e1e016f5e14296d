/*
 * Stream helpers. copy delegates to InputStream.transferTo, which reads until the end of the
 * stream and passes any IOException on.
 */
package com.lorvotor.controls;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class IOUtils {
    private IOUtils() {
    }

    /**
     * Copies the rest of the input to the output; neither is closed.
     *
     * @return the number of bytes copied
     */
    public static long copy(InputStream in, OutputStream out) throws IOException {
        return in.transferTo(out);
    }
}
