/*
 * A Map whose entries live in the hash and key/value arrays inherited from SharedHelper. Its
 * entry, key and value views are created on first request and cached in one Table2 holder that all
 * three share. putAll grows the storage once for the combined size and then inserts each entry
 * through put.
 */
package unnamed;

import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Map;
import java.util.Set;

public final class ArrayBackedMap<K, V> extends SharedHelper implements Map<K, V> {
    /**
     * Stays null until a view getter first runs. After that, each view slot is filled once, so
     * repeated calls return the same view object.
     */
    public Table2 views;

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        if (this.views == null) {
            this.views = new Table2(0, this);
        }
        Table2 views = this.views;
        if (views.entrySet == null) {
            // The int argument selects what the MapViewSet presents: entrySet passes 0 and keySet
            // passes 1.
            views.entrySet = new MapViewSet(views, 0);
        }
        return views.entrySet;
    }

    @Override
    public Set<K> keySet() {
        if (this.views == null) {
            this.views = new Table2(0, this);
        }
        Table2 views = this.views;
        if (views.keySet == null) {
            views.keySet = new MapViewSet(views, 1);
        }
        return views.keySet;
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        // This is an upper bound, because incoming keys that already exist overwrite rather than
        // add. For example, 3 existing plus 4 incoming reserves 7 slots even if two keys repeat.
        int insize = this.size + map.size();
        int osize = this.size;
        int[] ohashes = this.hashes;
        if (ohashes.length < insize) {
            Object[] oarray = this.array;
            allocate(insize);
            if (this.size > 0) {
                System.arraycopy(ohashes, 0, this.hashes, 0, osize);
                // The object array holds two slots per entry, so 3 entries copy 6 elements.
                System.arraycopy(oarray, 0, this.array, 0, osize << 1);
            }
            SharedHelper.clearArrays(ohashes, oarray, osize);
        }
        // A size change during the resize means the map was modified concurrently, so the
        // insertion loop is not run.
        if (this.size != osize) {
            throw new ConcurrentModificationException();
        }
        for (Map.Entry<? extends K, ? extends V> entry : map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public Collection<V> values() {
        if (this.views == null) {
            this.views = new Table2(0, this);
        }
        Table2 views = this.views;
        if (views.values == null) {
            views.values = new MapViewCollection(1, views);
        }
        return views.values;
    }
}
