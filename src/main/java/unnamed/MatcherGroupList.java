/*
 * Exposes a regex match's groups as a list of strings. Size is groupCount() + 1 because index 0 is
 * the whole match, and a group that did not take part in the match reads as an empty string.
 */
package unnamed;

import java.util.regex.Matcher;

public final class MatcherGroupList extends kotlin.collections.AbstractList {
    public final MatchResult result;

    public MatcherGroupList(MatchResult result) {
        this.result = result;
    }

    @Override
    public final int getSize() {
        return ((Matcher) result.context).groupCount() + 1;
    }

    @Override
    public final boolean contains(Object element) {
        // Values that aren't strings can never be elements, so the lookups return false or -1
        // without searching.
        return element instanceof String ? super.contains((String) element) : false;
    }

    @Override
    public final Object get(int index) {
        String group = ((Matcher) result.context).group(index);
        return group == null ? "" : group;
    }

    @Override
    public final int indexOf(Object element) {
        return element instanceof String ? super.indexOf((String) element) : -1;
    }

    @Override
    public final int lastIndexOf(Object element) {
        return element instanceof String ? super.lastIndexOf((String) element) : -1;
    }
}
