/*
 * Reads a whole InputStream into one byte array. readAllBytes fills chunks of growing size into a
 * deque, then concatChunks joins them and returns the first chunk unchanged when it alone holds
 * every byte. The total is capped at 2147483639 bytes.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Arrays;

public abstract class StreamBytes {
    static {
        // Constructs a NullOutputStream when the class loads and does not keep the instance.
        new NullOutputStream();
    }

    /**
     * totalLength must not exceed the bytes the chunks hold. The last chunk used may be partly
     * filled, and chunks beyond totalLength stay in the deque.
     */
    public static byte[] concatChunks(ArrayDeque<byte[]> chunks, int totalLength) {
        if (chunks.isEmpty()) {
            return new byte[0];
        }
        byte[] headChunk = (byte[]) chunks.remove();
        if (headChunk.length == totalLength) {
            return headChunk;
        }
        int bytesToCopy = totalLength - headChunk.length;
        byte[] resultArray = Arrays.copyOf(headChunk, totalLength);
        while (bytesToCopy > 0) {
            byte[] currentChunk = (byte[]) chunks.remove();
            int copyLength = Math.min(bytesToCopy, currentChunk.length);
            // Copies into the offset just past the bytes already filled. For example, with chunks
            // of 128 and 512 and a total of 300, this places 172 bytes at offset 128.
            System.arraycopy(currentChunk, 0, resultArray, totalLength - bytesToCopy, copyLength);
            bytesToCopy -= copyLength;
        }
        return resultArray;
    }

    public static byte[] readAllBytes(InputStream in) throws IOException {
        if (in == null) {
            throw new NullPointerException();
        }
        ArrayDeque<byte[]> chunks = new ArrayDeque<>(20);
        int totalBytesRead = 0;
        // highestOneBit(0) is 0, so the first buffer is always 128 bytes.
        int bufferSize = Math.min(8192, Math.max(128, Integer.highestOneBit(0) * 2));
        long newBufferSize;
        while (totalBytesRead < 2147483639) {
            int bufSize = Math.min(bufferSize, 2147483639 - totalBytesRead);
            byte[] curChunk = new byte[bufSize];
            chunks.add(curChunk);
            int chunkRead = 0;
            while (chunkRead < bufSize) {
                int result = in.read(curChunk, chunkRead, bufSize - chunkRead);
                if (result == -1) {
                    // Passing only the bytes read trims the unread tail of the last chunk.
                    return concatChunks(chunks, totalBytesRead);
                }
                chunkRead += result;
                totalBytesRead += result;
            }
            // Buffers grow fourfold below 4096 and twofold after that, giving 128, 512, 2048,
            // 8192, 16384 and so on. The product is computed as a long so it cannot overflow an
            // int.
            if (bufferSize < 4096) {
                newBufferSize = (long) bufferSize * 4;
            } else {
                newBufferSize = (long) bufferSize * 2;
            }
            bufferSize = MathUtils.saturatedCast(newBufferSize);
        }
        // After exactly 2147483639 bytes, one more read tells whether the stream ended there or is
        // too large.
        if (in.read() == -1) {
            return concatChunks(chunks, 2147483639);
        }
        throw new OutOfMemoryError("input is too large to fit in a byte array");
    }
}
