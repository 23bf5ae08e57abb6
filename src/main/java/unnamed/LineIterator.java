/*
 * Splits a string into lines on "\r\n", "\r" or "\n" and yields each line without its break.
 * hasNext scans ahead once and caches the line end and break length, and next uses that cache and
 * moves past the break. A trailing break yields a final empty line, and empty text yields one
 * empty line.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class LineIterator implements Iterator {
    public final String text;
    public int position;
    public int nextStart;
    public int lineEnd;
    /**
     * 0 means the next line is not scanned yet, 1 means a scanned line is waiting for next, and 2
     * means iteration has ended. Repeated hasNext calls return the cached answer without scanning
     * again.
     */
    public int state;

    public LineIterator(String text) {
        this.text = text;
    }

    @Override
    public final boolean hasNext() {
        int state = this.state;
        if (state != 0) {
            return state == 1;
        }
        int nextStart = this.nextStart;
        // Length of the line break: 2 for "\r\n", 1 for a single break, -1 when none is left
        int separatorLength = 2;
        if (nextStart < 0) {
            this.state = 2;
            return false;
        }

        String str = this.text;
        int length = str.length();
        int position = this.position;
        int textLength = str.length();

        while (true) {
            if (position >= textLength) {
                separatorLength = -1;
                break;
            }
            char charAt = str.charAt(position);
            if (charAt != '\n' && charAt != '\r') {
                position++;
                continue;
            }
            int afterBreak;
            // A lone '\r', a '\n', or a '\r' at the very end counts as a one-character break. Only
            // '\r' directly followed by '\n' keeps the length at 2.
            if (charAt != '\r' || (afterBreak = position + 1) >= str.length() || str.charAt(afterBreak) != '\n') {
                separatorLength = 1;
            }
            length = position;
            break;
        }

        this.state = 1;
        // nextStart carries the break length here, not an index. A value of -1 makes the following
        // hasNext report the end.
        this.nextStart = separatorLength;
        this.lineEnd = length;
        return true;
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            this.state = 0;
            String str = this.text;
            int end = this.lineEnd;
            int start = this.position;
            // Skips the break. For "a\r\nb" the first line ends at 1 and the break is 2 long, so
            // the next line starts at 3. After the last line the result is length - 1, which is
            // never read.
            this.position = this.nextStart + end;
            return str.subSequence(start, end).toString();
        }
        throw new NoSuchElementException();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
