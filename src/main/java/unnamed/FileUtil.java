/*
 * Reads and writes whole text files as UTF-8 and deletes directory trees. Writing goes through
 * writeChunked, which encodes long strings in fixed-size pieces through a reused encoder. Streams
 * are closed after success and through closeFinally after a failure, and checked exceptions escape
 * unchecked through sneakyThrow.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.Iterator;

public abstract class FileUtil extends Intrinsics {
    public static final void writeChunked(FileOutputStream out, String text, Charset charset) {
        try {
            // Strings under 16384 chars are encoded with one getBytes call. Longer ones go through
            // the 8192-char loop, so the whole text is never held as one byte array.
            if (text.length() < 16384) {
                byte[] bytes = text.getBytes(charset);
                out.write(bytes);
                return;
            }
            CharsetEncoder charsetEncoderNewEncoder = charset.newEncoder();
            CodingErrorAction codingErrorAction = CodingErrorAction.REPLACE;
            // REPLACE on malformed and unmappable input writes the encoder's replacement bytes
            // instead of throwing, for example for an unpaired surrogate at the very end.
            CharsetEncoder charsetEncoderOnUnmappableCharacter = charsetEncoderNewEncoder.onMalformedInput(codingErrorAction).onUnmappableCharacter(codingErrorAction);
            CharBuffer charBufferAllocate = CharBuffer.allocate(8192);
            // Output capacity is 8192 times maxBytesPerChar rounded up, so one full char buffer
            // always fits. For UTF-8 maxBytesPerChar is 3, giving 24576 bytes.
            ByteBuffer byteBufferAllocate = ByteBuffer.allocate(8192 * (int) (float) Math.ceil(charsetEncoderOnUnmappableCharacter.maxBytesPerChar()));
            // Number of chars left over from the previous chunk and kept at the start of the buffer.
            int i = 0;
            int i3;
            for (int i2 = 0; i2 < text.length(); i2 = i3) {
                // At most 8192 minus the carried chars are taken, so carried plus new chars never
                // exceed the buffer. With 1 carried char, 8191 new chars are copied starting at
                // index 1.
                int count = Math.min(8192 - i, text.length() - i2);
                i3 = i2 + count;
                char[] cArrArray = charBufferAllocate.array();
                text.getChars(i2, i3, cArrArray, i);
                charBufferAllocate.limit(count + i);
                // endOfInput is true only for the last chunk. Any result other than underflow,
                // such as overflow, fails the check and throws.
                if (!charsetEncoderOnUnmappableCharacter.encode(charBufferAllocate, byteBufferAllocate, i3 == text.length()).isUnderflow()) {
                    throw new IllegalStateException("Check failed.");
                }
                out.write(byteBufferAllocate.array(), 0, byteBufferAllocate.position());
                // An unconsumed char means the chunk ended on a high surrogate the encoder holds
                // back to pair with the next char. It is moved to index 0, and the next chunk is
                // copied after it.
                if (charBufferAllocate.position() != charBufferAllocate.limit()) {
                    charBufferAllocate.put(0, charBufferAllocate.get());
                    i = 1;
                } else {
                    i = 0;
                }
                // clear resets position and limit on both buffers but leaves the array contents,
                // so the carried char stays at index 0.
                charBufferAllocate.clear();
                byteBufferAllocate.clear();
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static void deleteRecursively(File f) {
        // Deletes bottom-up; a failed delete does not stop the walk.
        kotlin.io.FilesKt.deleteRecursively(f);
    }

    public static ArrayList readLines(File receiver) {
        try {
            Charset charset = java.nio.charset.StandardCharsets.UTF_8;
            ArrayList result = new ArrayList();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(receiver), charset));
            try {
                // lineSequence reads with readLine, so the list holds each line without its
                // terminator, and an empty file gives an empty list.
                Iterator itIterator = kotlin.io.TextStreamsKt.lineSequence(bufferedReader).iterator();
                while (itIterator.hasNext()) {
                    Object next = itIterator.next();
                    result.add(next);
                }
            } catch (Throwable th) {
                Intrinsics.closeFinally(bufferedReader, th);
                throw th;
            }
            bufferedReader.close();
            return result;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static void writeText(File receiver, String str) {
        try {
            Charset charset = java.nio.charset.StandardCharsets.UTF_8;
            // Opening without append truncates an existing file, so the text replaces any earlier
            // content.
            FileOutputStream fileOutputStream = new FileOutputStream(receiver);
            try {
                writeChunked(fileOutputStream, str, charset);
            } catch (Throwable th) {
                Intrinsics.closeFinally(fileOutputStream, th);
                throw th;
            }
            fileOutputStream.close();
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
