/*
 * Splits a character sequence around a fixed separator into an unmodifiable list of strings; on
 * picks the matching strategy when the splitter is built.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Splitter
{
    public final CharMatcher trimmer;
    public final PlaybackLauncher strategy;
    public final int limit;

    public Splitter(PlaybackLauncher playbackLauncher) {
        CharMatcherConstant constantRange = CharMatcherConstant.NONE;
        this.strategy = playbackLauncher;
        this.trimmer = constantRange;
        // The trimmer is CharMatcherConstant.NONE and the limit is Integer.MAX_VALUE, so every
        // splitter built here shares those two settings.
        this.limit = Integer.MAX_VALUE;
    }

    public static Splitter on(String str) {
        // An empty separator is rejected. A one-character separator is wrapped in a
        // SingleCharMatcher under strategy kind 6, and any longer one is kept as a string under
        // kind 7.
        AppUtils.checkArgument(str.length() != 0, "The separator may not be the empty string.");
        if (str.length() != 1) {
            return new Splitter(new PlaybackLauncher(7, str));
        }
        char charAt = str.charAt(0);
        SingleCharMatcher charMatcher = new SingleCharMatcher(charAt, 0);
        PlaybackLauncher separatorStrategy = new PlaybackLauncher(6, charMatcher);
        return new Splitter(separatorStrategy);
    }

    public final List splitToList(CharSequence sequence) {
        sequence.getClass();
        PlaybackLauncher playbackLauncher = this.strategy;
        SplitIterator iterator;
        // Kind 6 starts the SplitIterator in mode 0 and every other kind in mode 1; the pieces are
        // collected eagerly and the list is wrapped read-only.
        switch (playbackLauncher.kind) {
            case 6:
                iterator = new SplitIterator(playbackLauncher, this, sequence, 0);
                break;
            default:
                iterator = new SplitIterator(playbackLauncher, this, sequence, 1);
                break;
        }
        ArrayList list = new ArrayList();
        while (iterator.hasNext()) {
            String string = (String) iterator.next();
            list.add(string);
        }
        return Collections.unmodifiableList(list);
    }
}
