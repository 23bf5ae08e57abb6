package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * {@link ByteOrderedDataInput} that can seek to any position, including backwards,
 * by resetting to the mark set when it was created.
 */
public final class SeekableByteOrderedDataInput extends ByteOrderedDataInput {

    /**
     * Creates a new instance of {@link SeekableByteOrderedDataInput}.
     *
     * @param input Input stream that supports mark/reset.
     */
    public SeekableByteOrderedDataInput(InputStream input) {
        super(input);
        if (!input.markSupported()) {
            Assertions.throwIllegalArgumentMessage(
                    "Cannot create SeekableByteOrderedDataInputStream with stream that does not support mark/reset"
            );
        }
        // The mark is taken at construction with the largest read limit, so a later reset can
        // return to this point however far reading has gone. Positions passed to seekTo count from
        // here.
        this.input.mark(Integer.MAX_VALUE);
    }

    public SeekableByteOrderedDataInput(byte[] givenData) {
        super(givenData);
        this.input.mark(Integer.MAX_VALUE);
    }

    /**
     * Seeks to the given position in the stream. Subsequent reads or skips will continue from the new
     * position.
     *
     * @param seekPosition The position in bytes where the stream should be after calling this method.
     *                     It is relative to the beginning of data.
     */
    public final void seekTo(long seekPosition) throws IOException {
        long relativeSeekAmount = seekPosition;
        // Example: at position 100, seeking to 40 resets and skips 40, while seeking to 160 skips
        // 60 from where the stream is.
        if (this.position > seekPosition) {
            // Seeking backwards: rewind to the mark set at construction and skip forward from the start.
            this.position = 0;
            this.input.reset();
        } else {
            relativeSeekAmount -= this.position;
        }
        int relativeSeekAmountInt = (int) relativeSeekAmount;
        this.skip(relativeSeekAmountInt);
    }
}
