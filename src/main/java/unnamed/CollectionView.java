/*
 * Exposes one of several backing structures as a Collection, with kind deciding how source is cast
 * and which of its operations each method calls. Kind 0 treats source as an AbstractHolder and
 * yields its entries, kind 1 a KeyedMultimap's values, kind 2 a MapView's values and kind 3 an
 * AbstractMap's values; any other kind reaches only the default branches. Operations a branch does
 * not handle fall back to AbstractCollection, which works through iterator() and size(), so those
 * two must stay correct for every kind.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class CollectionView extends AbstractCollection {

    /**
     * Selects the branch in each method below; fixed at construction, as is source.
     */
    public final int kind;


    public final Object source;


    /**
     * Wraps a plain map so that its values are seen; kind 3 selects the map-value branches below.
     */
    public CollectionView(AbstractMap abstractMap) {
        this.kind = 3;
        this.source = abstractMap;
    }

    /**
     * Kind 0 accepts only a Map.Entry and checks whether the holder's collection for that key
     * contains the value, so a non-entry or an unknown key gives false. Kinds 1 and 3 ask the
     * source directly; kind 2 and any other kind scan the iterator.
     */
    @Override
    public boolean contains(Object obj) {
        boolean found = false;
        int kind = this.kind;
        Object source = this.source;
        switch (kind) {
            case 0:
                if (obj instanceof Map.Entry) {
                    Map.Entry entry = (Map.Entry) obj;
                    Collection collection = (Collection) ((AbstractHolder) source).asMap().get(entry.getKey());
                    if (collection != null && collection.contains(entry.getValue())) {
                        found = true;
                    }
                }
                return found;
            case 1:
                return ((KeyedMultimap) source).containsValue(obj);
            case 3:
                return ((AbstractMap) source).containsValue(obj);
            default:
                return super.contains(obj);
        }
    }

    /**
     * Clears the source itself, so the view empties along with it; kind 3 and unknown kinds take
     * the default map branch.
     */
    @Override
    public final void clear() {
        int kind = this.kind;
        Object source = this.source;
        switch (kind) {
            case 0:
                ((AbstractHolder) source).clear();
                return;
            case 1:
                ((KeyedMultimap) source).clear();
                return;
            case 2:
                ((MapView) source).clear();
                return;
            default:
                ((AbstractMap) source).clear();
                return;
        }
    }

    /**
     * Kind 2 uses the values of the MapView's backing map when getMap returns one, and otherwise a
     * ViewIterator over the view. Kind 3 walks the map's entry set through
     * EntryProjectionIterator.
     */
    @Override
    public final Iterator iterator() {
        int kind = this.kind;
        Object source = this.source;
        switch (kind) {
            case 0:
                return ((AbstractHolder) source).entryIterator();
            case 1:
                KeyedMultimap keyedMultimap = (KeyedMultimap) source;
                return new KeyedMapIterator(keyedMultimap, 0);
            case 2:
                MapView mapView = (MapView) source;
                Map map = mapView.getMap();
                if (map != null) {
                    return map.values().iterator();
                }
                return new ViewIterator(mapView, 2);
            default:
                return new EntryProjectionIterator(((AbstractMap) source).entrySet().iterator(), 1);
        }
    }

    /**
     * Kind 0 removes an entry by its key and value. Kind 3 first tries AbstractCollection's
     * removal through the iterator; if that throws UnsupportedOperationException, the loop below
     * removes the first entry whose value matches obj, by its key.
     */
    @Override
    public boolean remove(Object obj) {
        Map map;
        int kind = this.kind;
        Object source = this.source;
        boolean removed = false;
        switch (kind) {
            case 0:
                if (!(obj instanceof Map.Entry)) {
                    return false;
                }
                Map.Entry entry = (Map.Entry) obj;
                return ((AbstractHolder) source).remove(entry.getKey(), entry.getValue());
            case 3:
                map = (AbstractMap) source;
                try {
                    return super.remove(obj);
                } catch (UnsupportedOperationException e) {
                    break;
                }
            default:
                return super.remove(obj);
        }
        // fall back to removing the first entry holding the value
        Iterator it = map.entrySet().iterator();
        while (true) {
            if (it.hasNext()) {
                Map.Entry entry2 = (Map.Entry) it.next();
                if (AppUtils.equal(obj, entry2.getValue())) {
                    // The loop breaks right after removing, so the entry-set iterator is never
                    // advanced once the map has changed.
                    map.remove(entry2.getKey());
                    removed = true;
                    break;
                }
            } else {
                break;
            }
        }
        return removed;
    }

    /**
     * For kind 3, iterator-based removal is tried first; if it is unsupported, the keys whose
     * values are in collection are gathered and removed through keySet. For example, map {a=1,
     * b=2} with removeAll([2]) gathers {b} and leaves {a=1}.
     */
    @Override
    public boolean removeAll(Collection collection) {
        if (this.kind != 3) {
            return super.removeAll(collection);
        }
        Map map = (AbstractMap) this.source;
        try {
            // Throws NullPointerException on a null collection before anything is removed.
            collection.getClass();
            return super.removeAll(collection);
        } catch (UnsupportedOperationException e) {
            HashSet set = new HashSet();
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                if (collection.contains(entry.getValue())) {
                    set.add(entry.getKey());
                }
            }
            return map.keySet().removeAll(set);
        }
    }

    /**
     * Same fallback as removeAll, but only keys whose values are in collection are kept: {a=1,
     * b=2} with retainAll([1]) keeps {a=1}.
     */
    @Override
    public boolean retainAll(Collection collection) {
        if (this.kind != 3) {
            return super.retainAll(collection);
        }
        Map map = (AbstractMap) this.source;
        try {
            collection.getClass();
            return super.retainAll(collection);
        } catch (UnsupportedOperationException e) {
            HashSet set = new HashSet();
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                if (collection.contains(entry.getValue())) {
                    set.add(entry.getKey());
                }
            }
            return map.keySet().retainAll(set);
        }
    }

    /**
     * Kind 1 reads the KeyedMultimap's totalSize field directly rather than calling a method.
     */
    @Override
    public final int size() {
        int kind = this.kind;
        Object source = this.source;
        switch (kind) {
            case 0:
                return ((AbstractHolder) source).size();
            case 1:
                return ((KeyedMultimap) source).totalSize;
            case 2:
                return ((MapView) source).size();
            default:
                return ((AbstractMap) source).size();
        }
    }

    /**
     * Only kind 3 asks the map; other kinds use AbstractCollection's test, which compares size()
     * with 0.
     */
    @Override
    public boolean isEmpty() {
        if (this.kind != 3) {
            return super.isEmpty();
        }
        return ((AbstractMap) this.source).isEmpty();
    }

    /**
     * Precondition: source must have the type that kind's branches cast to, or the first call that
     * casts it throws ClassCastException.
     */
    public CollectionView(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }
}
