/*
 * Set view over the c5 map, where kind 0 acts as the entry set and any other kind as the key set.
 * Each operation first asks getMap(). When that returns a map, the call is forwarded to that map's
 * entry or key set. Otherwise it works on the arrays from getEntries, getNext and getValues
 * together with the table field. Removals on that array path decrement size and add 32 to
 * modCount.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public final class MapViewSet extends AbstractSet {

    public final int kind;
    public final c5 map;

    public MapViewSet(c5 map, int type) {
        this.kind = type;
        this.map = map;
    }

    @Override
    public final void clear() {
        switch (this.kind) {
            case 0: {
                c5 compactHashMap = this.map;
                compactHashMap.clear();
                break;
            }
            default: {
                c5 compactHashMap = this.map;
                compactHashMap.clear();
            }
        }
    }

    @Override
    public final boolean contains(Object o) {
        switch (this.kind) {
            case 0: {
                c5 compactHashMap = this.map;
                // A non-null getMap() result takes over the operation, so the array path below
                // runs only when it is null.
                Map map = compactHashMap.getMap();
                if (map != null) {
                    return map.entrySet().contains(o);
                }
                if (!(o instanceof Map.Entry)) {
                    return false;
                } else {
                    Map.Entry entry = (Map.Entry)o;
                    int i = compactHashMap.indexOf(entry.getKey());
                    // An entry is contained only when its key is found and the stored value at
                    // that index equals the entry's value.
                    return i == -1 ? false : AppUtils.equal(compactHashMap.getValues()[i], entry.getValue());
                }
            }
            default: {
                c5 compactHashMap = this.map;
                return compactHashMap.containsKey(o);
            }
        }
    }

    @Override
    public final Iterator iterator() {
        switch (this.kind) {
            case 0: {
                c5 compactHashMap = this.map;
                Map map = compactHashMap.getMap();
                return map != null ? map.entrySet().iterator() : new CompactHashIterator(compactHashMap, 1);
            }
            default: {
                c5 compactHashMap = this.map;
                Map map = compactHashMap.getMap();
                return map != null ? map.keySet().iterator() : new CompactHashIterator(compactHashMap, 0);
            }
        }
    }

    public final boolean remove(Object o) {
        switch (this.kind) {
            case 0: {
                c5 compactHashMap = this.map;
                Map map = compactHashMap.getMap();
                if (map != null) {
                    return map.entrySet().remove(o);
                } else if (!(o instanceof Map.Entry)) {
                    return false;
                } else {
                    Map.Entry entry = (Map.Entry)o;
                    // When needsAllocArrays() reports true there is nothing to search, so no entry
                    // is removed.
                    if (compactHashMap.needsAllocArrays()) {
                        return false;
                    } else {
                        int i = compactHashMap.getHash();
                        Object table = compactHashMap.table;
                        Objects.requireNonNull(table);
                        // findEntryIndex must match both key and value; -1 means no such pair, and
                        // the map is left unchanged.
                        int i2 = jc.findEntryIndex(entry.getKey(), entry.getValue(), i, table,
                                compactHashMap.getEntries(), compactHashMap.getNext(), compactHashMap.getValues());
                        if (i2 == -1) {
                            return false;
                        } else {
                            compactHashMap.removeEntry(i2, i);
                            compactHashMap.size--;
                            compactHashMap.modCount += 32;
                            return true;
                        }
                    }
                }
            }
            default: {
                c5 compactHashMap = this.map;
                Map map = compactHashMap.getMap();
                if (map != null) {
                    return map.keySet().remove(o);
                }
                // The key's index is looked up first to fetch its stored value, because
                // findEntryIndex matches a key and value together.
                int index = compactHashMap.indexOf(o);
                if (index == -1) {
                    return false;
                }
                int i = compactHashMap.getHash();
                Object table = compactHashMap.table;
                Objects.requireNonNull(table);
                int i2 = jc.findEntryIndex(o, compactHashMap.getValues()[index], i, table,
                        compactHashMap.getEntries(), compactHashMap.getNext(), compactHashMap.getValues());
                if (i2 == -1) {
                    return false;
                }
                // Both array-path removal branches update size and modCount identically after
                // removeEntry.
                compactHashMap.removeEntry(i2, i);
                compactHashMap.size--;
                compactHashMap.modCount += 32;
                return true;
            }
        }
    }

    @Override
    public final int size() {
        switch (this.kind) {
            case 0: {
                c5 compactHashMap = this.map;
                return compactHashMap.size();
            }
            default: {
                c5 compactHashMap = this.map;
                return compactHashMap.size();
            }
        }
    }
}
