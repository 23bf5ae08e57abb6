/*
 * Wraps another stream and keeps the running total in the public bytesRead field; skip is
 * inherited unchanged, so skipped bytes are not added.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Counts bytes passed through to the consumer. */
public final class CountingInputStream extends FilterInputStream {
    public long bytesRead;

    public CountingInputStream(InputStream stream) {
        super(stream);
    }

    @Override
    public final int read(byte[] buf, int off, int len) throws IOException {
        int n = super.read(buf, off, len);
        // End of stream returns -1 and a zero-length read returns 0, so neither changes the total.
        if (n > 0) {
            bytesRead += (long) n;
        }
        return n;
    }

    @Override
    public final int read() throws IOException {
        int b = super.read();
        if (b >= 0) {
            bytesRead += 1L;
        }
        return b;
    }
}
