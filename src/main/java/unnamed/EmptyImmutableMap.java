/*
 * A map built on the empty Table with size zero and shared as EMPTY. Both accessors return the
 * inherited map field.
 */
package unnamed;

import java.util.Map;

public final class EmptyImmutableMap extends ValueMap {
    public static final EmptyImmutableMap EMPTY = new EmptyImmutableMap(Table.EMPTY, 0);

    public EmptyImmutableMap(Table table, int size) {
        super(table, size);
    }

    @Override
    public final Map asMap() {
        return map;
    }

    @Override
    public final ImmutableMap asNavigableMap() {
        return map;
    }
}
