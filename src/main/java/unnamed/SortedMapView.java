/*
 * Presents a SortedMap through ForwardingMap, so every range view it hands out is wrapped again
 * with the same owner. headMap, subMap and tailMap wrap the backing map's range in a new
 * SortedMapView, while ordering queries go straight to the backing map. keySet builds its key set
 * once and reuses it afterwards.
 */
package unnamed;

import java.util.Comparator;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;

public class SortedMapView extends ForwardingMap implements SortedMap {
    public final SetOwner owner;
    /**
     * Null until the first keySet call. Subclasses can override createKeySet to change what gets
     * cached.
     */
    public SortedSet sortedKeySet;

    public SortedMapView(SetOwner setOwner, SortedMap sortedMap) {
        super(setOwner, sortedMap);
        this.owner = setOwner;
    }

    public SortedSet createKeySet() {
        return new SortedKeySetView(this.owner, backingMap());
    }

    @Override // java.util.SortedMap
    public final Comparator comparator() {
        return backingMap().comparator();
    }

    public SortedSet cachedKeySet() {
        SortedSet keySet = this.sortedKeySet;
        if (keySet == null) {
            keySet = createKeySet();
            this.sortedKeySet = keySet;
        }
        return keySet;
    }

    /**
     * Casts delegateMap to SortedMap. firstKey and lastKey therefore throw whatever the backing
     * map throws, such as NoSuchElementException when it is empty.
     */
    public SortedMap backingMap() {
        return (SortedMap) this.delegateMap;
    }

    @Override // java.util.SortedMap
    public final Object firstKey() {
        return backingMap().firstKey();
    }

    @Override // java.util.SortedMap
    public SortedMap headMap(Object obj) {
        return new SortedMapView(this.owner, backingMap().headMap(obj));
    }

    @Override // unnamed.ForwardingMap, java.util.Map, java.util.SortedMap
    public Set keySet() {
        return cachedKeySet();
    }

    @Override // java.util.SortedMap
    public final Object lastKey() {
        return backingMap().lastKey();
    }

    @Override // java.util.SortedMap
    public SortedMap subMap(Object obj, Object obj2) {
        return new SortedMapView(this.owner, backingMap().subMap(obj, obj2));
    }

    @Override // java.util.SortedMap
    public SortedMap tailMap(Object obj) {
        return new SortedMapView(this.owner, backingMap().tailMap(obj));
    }
}
