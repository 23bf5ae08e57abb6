/*
 * Implements an entry-set view over one of two map types, chosen by keySetAliasMask: 0 means the
 * map is an AsMapView, and any other value means a MappedValuesMap. Each operation switches on
 * that flag to pick the cast, then reads or removes through the underlying map so the view and the
 * map stay in step. Lookups swallow ClassCastException and NullPointerException, so foreign or
 * null objects count as absent. removeAll and retainAll try the superclass first and fall back to
 * element-by-element or key-set work when it throws UnsupportedOperationException.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public final class MapEntries extends AbstractEntrySet {
    /**
     * 0 selects AsMapView and any other value selects MappedValuesMap. The map field must really
     * be of the selected type, or the casts throw ClassCastException.
     */
    public final int keySetAliasMask;
    public final AbstractMap map;

    public MapEntries(AbstractMap map, int keySetAliasMask) {
        this.keySetAliasMask = keySetAliasMask;
        this.map = map;
    }

    /**
     * The values must be equal, and a null value also needs containsKey to tell "absent" from
     * "mapped to null". For the map {k=null}, the entry (k, null) is present; for the empty map it
     * is not.
     */
    public final boolean containsEntry(Object obj) {
        if (obj instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) obj;
            Object key = entry.getKey();
            Map map = this.getMap();
            map.getClass();
            Object value = null;
            try {
                value = map.get(key);
            } catch (ClassCastException | NullPointerException ignored) {}
            if (AppUtils.equal(value, entry.getValue()) &&
                (value != null || this.getMap().containsKey(key)))
                return true;
        }
        return false;
    }

    public final Map getMap() {
        switch (this.keySetAliasMask) {
            case 0: AsMapView asMapView = (AsMapView) this.map; return asMapView;
            default: MappedValuesMap mappedValuesMap = (MappedValuesMap) this.map; return mappedValuesMap;
        }
    }

    public final boolean removeEntry(Object obj) {
        // Removes only when the exact key and value pair is present, then deletes through keySet
        // so the map's own removal logic runs.
        if (contains(obj) && obj instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) obj;
            return this.getMap().keySet().remove(entry.getKey());
        }
        return false;
    }

    @Override
    public final void clear() {
        this.getMap().clear();
    }

    @Override
    public boolean contains(Object obj) {
        switch (this.keySetAliasMask) {
            case 0: {
                // For the AsMapView case, membership is answered by the view's delegate entry set.
                Collection entryCollection = ((AsMapView) this.map).delegate.entrySet();
                entryCollection.getClass();
                boolean containsKey = false;
                try {
                    containsKey = entryCollection.contains(obj);
                } catch (ClassCastException | NullPointerException ignored) {}
                return containsKey;
            }
            default:
                return containsEntry(obj);
        }
    }

    @Override
    public final boolean isEmpty() {
        return this.getMap().isEmpty();
    }

    @Override
    public final Iterator iterator() {
        switch (this.keySetAliasMask) {
            case 0:
                AsMapView asMapView = (AsMapView) this.map;
                Iterator iterator2 = new MapViewIterator(asMapView);
                return iterator2;
            default:
                MappedValuesMap mappedValuesMap = (MappedValuesMap) this.map;
                return mappedValuesMap.entryIterator();
        }
    }

    @Override
    public boolean remove(Object obj) {
        switch (this.keySetAliasMask) {
            case 0: {
                // Removes the key from the multimap's backing map, clears the removed collection
                // and subtracts its size from totalSize. A key holding 3 values takes totalSize
                // from 10 to 7.
                if (!this.contains(obj)) return false;
                Map.Entry entry = (Map.Entry) obj;
                Objects.requireNonNull(entry);
                AsMapView asMapView = (AsMapView) this.map;
                KeyedMultimap multimap = asMapView.multimap;
                Object key = entry.getKey();
                Map map = multimap.map;
                map.getClass();

                Object value = null;
                try {
                    value = map.remove(key);
                } catch (ClassCastException | NullPointerException ignored) {}
                Collection collection = (Collection) value;
                if (collection != null) {
                    int oldSize = collection.size();
                    collection.clear();
                    multimap.totalSize -= oldSize;
                }
                return true;
            }
            default:
                return removeEntry(obj);
        }
    }

    @Override
    public final boolean removeAll(Collection collection) {
        try {
            collection.getClass();
            return super.removeAll(collection);
        } catch (UnsupportedOperationException ignored) {
            // Removes one element at a time and reports true if any removal changed the set.
            boolean changed = false;
            for (Object element : collection) {
                changed |= remove(element);
            }
            return changed;
        }
    }

    @Override
    public final boolean retainAll(Collection collection) {
        try {
            collection.getClass();
            return super.retainAll(collection);
        } catch (UnsupportedOperationException jobImpl) {
            // capacity for a set expected to hold every element of the collection
            int hashCodeValue = collection.size();
            // Sizes below 3 get size+1, so 2 gives 3. Up to 2^30 the size is divided by 0.75 and
            // rounded up, so 6 gives 8. Anything larger is clamped to Integer.MAX_VALUE.
            if (hashCodeValue < 3) {
                LangUtils.checkNonnegative(hashCodeValue, "expectedSize");
                hashCodeValue++;
            } else if (hashCodeValue < 1073741824) {
                hashCodeValue = (int) Math.ceil(hashCodeValue / 0.75);
            } else {
                hashCodeValue = Integer.MAX_VALUE;
            }
            HashSet hashSet = new HashSet(hashCodeValue);

            // Keeps the keys of only those entries actually present, so an entry whose key matches
            // but whose value differs does not protect that key.
            for (Object element : collection) {
                if (contains(element) && element instanceof Map.Entry) {
                    hashSet.add(((Map.Entry) element).getKey());
                }
            }

            // Every key not collected above is removed from the map through its key set.
            return this.getMap().keySet().retainAll(hashSet);
        }
    }

    @Override
    public final int size() {
        return this.getMap().size();
    }
}
