/*
 * Copies an input stream to an output stream through one 8 KB buffer, leaving closing to the
 * caller.
 */
package com.zenvetia.androidmanager.utility;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtil {

    /**
     * Copies everything left in the input to the output; neither is closed.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // read returns -1 only at end of stream, and writing just n bytes keeps a short last read
        // from copying stale buffer data.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
    }
}
