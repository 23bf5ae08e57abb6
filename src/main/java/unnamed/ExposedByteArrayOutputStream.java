package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * A ByteArrayOutputStream whose internal array can be read without the copy toByteArray() makes;
 * only the first size() bytes are valid.
 */
public final class ExposedByteArrayOutputStream extends ByteArrayOutputStream {
    public ExposedByteArrayOutputStream(int initialSize) {
        super(initialSize);
    }

    public byte[] buffer() {
        return this.buf;
    }
}
