/*
 * Exposes the keys of a SortedMap as a SortedSet by handing ordering, first and last key, and
 * range queries to the map. The range methods wrap the map's sub-map views in new instances that
 * keep the same owner.
 */
package unnamed;

import java.util.Comparator;
import java.util.SortedMap;
import java.util.SortedSet;

/** A sorted view over the keys of a sorted map. */
public class SortedKeySet extends KeySetView implements SortedSet {

    public final SetOwner owner;

    public SortedKeySet(SetOwner owner, SortedMap map) {
        super(owner, map);
        this.owner = owner;
    }

    public SortedMap sortedMap() {
        return (SortedMap) m_map;
    }

    @Override
    public final Comparator comparator() {
        return sortedMap().comparator();
    }

    @Override
    public final Object first() {
        return sortedMap().firstKey();
    }

    @Override
    public SortedSet headSet(Object limit) {
        // headMap excludes limit, so the new set holds only keys strictly below it, and it stays
        // backed by the same map.
        return new SortedKeySet(owner, sortedMap().headMap(limit));
    }

    @Override
    public final Object last() {
        return sortedMap().lastKey();
    }

    @Override
    public SortedSet subSet(Object begin, Object end) {
        return new SortedKeySet(owner, sortedMap().subMap(begin, end));
    }

    @Override
    public SortedSet tailSet(Object begin) {
        return new SortedKeySet(owner, sortedMap().tailMap(begin));
    }
}
