/*
 * Lazily splits a character sequence into string pieces, computing each piece in hasNext and
 * handing it out in next. Mode 0 breaks at any character accepted by the CharMatcherSingle in
 * config.target; other modes break at each occurrence of the String held there. Pieces are trimmed
 * at both ends by the splitter's trimmer, and once the limit allows a single piece more, that
 * piece runs to the end of the input. next calls hasNext itself, so callers may call either first.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class SplitIterator implements Iterator {
    /**
     * The piece computed by hasNext and waiting for next, which returns it and resets it to null.
     */
    public String token;
    public final int mode;
    public final PlaybackLauncher config;
    /**
     * 2 means a piece must be computed, 4 that one is being computed, 3 that the input is
     * exhausted, and 1 that token is ready. hasNext reads it through Strings.stateOrdinal.
     */
    public int state;
    /**
     * Index where the next search starts; -1 means no input is left.
     */
    public int position;
    public final CharMatcher2 trimmer;
    /**
     * Pieces still allowed before the last one takes the rest of the input. A starting limit of 0
     * or below never reaches 1, so it caps nothing.
     */
    public int remaining;
    public final CharSequence input;

    public SplitIterator(PlaybackLauncher source, Splitter splitter, CharSequence input, int mode) {
        super();
        this.mode = mode;
        this.config = source;
        this.state = 2;
        this.position = 0;
        this.trimmer = splitter.trimmer;
        this.remaining = splitter.limit;
        this.input = input;
    }

    @Override
    public final boolean hasNext() {
        // Fails when state is still 4, which an exception thrown during an earlier computation
        // leaves behind.
        AppUtils.checkState(this.state != 4);
        // Ordinal 0 means a piece is waiting and 2 means the input is exhausted; every other
        // ordinal computes a piece.
        switch (Strings.stateOrdinal(this.state)) {
            case 0:
                return true;
            case 2:
                return false;
            default:
                this.state = 4;
                // start stays fixed even when the loop repeats, so a retried search still measures
                // the piece from here.
                int start = this.position;
                String result;
                while (true) {
                    int sepEnd = this.position;
                    int sepStart;
                    // -1 means the previous piece reached the input's end, so iteration stops with
                    // state 3 and no token.
                    if (sepEnd == -1) {
                        this.state = 3;
                        result = null;
                        break;
                    }

                    // --- inline findSeparator: yields the index of the separator or -1 ---
                    int iFindSep = sepEnd;
                    search:
                    {
                        CharSequence input = this.input;
                        switch (this.mode) {
                            case 0: {
                                CharMatcherSingle factory = (CharMatcherSingle) this.config.target;
                                int len = input.length();
                                // Throws when position lies past the input length. Position equal
                                // to the length is allowed and finds no separator.
                                AppUtils.checkPositionIndex(iFindSep, len);
                                for (int i = iFindSep; i < len; ++i) {
                                    if (factory.matches(input.charAt(i))) {
                                        sepEnd = i;
                                        break search;
                                    }
                                }
                                sepEnd = -1;
                                break;
                            }
                            default: {
                                String sep = (String) this.config.target;
                                int sepLen = sep.length();
                                // Last index where the separator still fits; length 5 and
                                // separator length 2 give 3. An empty separator matches at every
                                // index up to the length itself.
                                int maxPos = (input.length() - sepLen);
                                for (int startPos = iFindSep; startPos <= maxPos; ++startPos) {
                                    boolean matches = true;
                                    for (int j = 0; j < sepLen; ++j) {
                                        if (input.charAt(j + startPos) != sep.charAt(j)) {
                                            matches = false;
                                            break;
                                        }
                                    }
                                    if (matches) {
                                        sepEnd = startPos;
                                        break search;
                                    }
                                }
                                sepEnd = -1;
                                break;
                            }
                        }
                    }
                    sepStart = sepEnd;
                    // --- end inline findSeparator ---

                    if (sepStart == -1) {
                        // With no separator left, the piece runs to the input's end, and position
                        // -1 makes the next call stop.
                        sepStart = this.input.length();
                        this.position = -1;
                    } else {
                        // Otherwise the next search starts just past the separator: one character
                        // in mode 0, or the separator's length otherwise.
                        switch (this.mode) {
                            case 0:
                                this.position = sepStart + 1;
                                break;
                            default:
                                String sep2 = (String) this.config.target;
                                this.position = sepStart + sep2.length();
                                break;
                        }
                    }
                    // Happens only when an empty separator matches where the piece began. The
                    // search moves one character on with start unchanged, so each piece has at
                    // least one character. "abc" yields "a", "b" and "c", and the last step passes
                    // the length, so no trailing empty piece appears.
                    if (this.position == start) {
                        this.position = this.position + 1;
                        if (this.position > this.input.length()) {
                            this.position = -1;
                        }
                        continue;
                    }
                    int s = start;
                    int e = sepStart;
                    // --- inline trimResults ---
                    CharMatcher2 trimmer = this.trimmer;
                    // A piece made only of trimmed characters becomes an empty string.
                    while (s < e && trimmer.matches(this.input.charAt(s))) {
                        s++;
                    }
                    while (e > s && trimmer.matches(this.input.charAt(e - 1))) {
                        e--;
                    }
                    // Last allowed piece: take the rest of the input
                    if (this.remaining == 1) {
                        // e moves to the input's end and only trailing trim is redone. With limit
                        // 2, ',' and "a,b,c", the pieces are "a" then "b,c".
                        this.position = -1;
                        e = this.input.length();
                        while (e > s && trimmer.matches(this.input.charAt(e - 1))) {
                            e--;
                        }
                    } else {
                        this.remaining--;
                    }
                    // --- end inline trimResults ---
                    result = this.input.subSequence(s, e).toString();
                    break;
                }
                this.token = result;
                if (this.state != 3) {
                    this.state = 1;
                    return true;
                }
                return false;
        }
    }

    @Override
    public final Object next() {
        if (!this.hasNext()) {
            throw new NoSuchElementException();
        } else {
            // State 2 forces the next hasNext to compute a fresh piece.
            this.state = 2;
            String value = this.token;
            this.token = null;
            return value;
        }
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
