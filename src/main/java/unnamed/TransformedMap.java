/*
 * Each method switches on kind, and the transformer and source fields change meaning with it. Kind
 * 0 forwards to the backing map and runs each raw value through the entry transformer, together
 * with its key, on get, remove and iteration. Kind 1 looks up the RangeMap's ranges, keyed by
 * lower bound, and iterates the supplied collection. Casts in every method depend on which
 * constructor was used.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

// Map view in two forms: kind 0 transforms the values of a backing map,
// kind 1 shows the entries of a RangeMap keyed by range
public final class TransformedMap extends AbstractMap {
    public final int kind;
    public final Object transformer;
    public final Object source;

    /**
     * Kind 0 constructor; a null map throws NullPointerException at getClass.
     */
    public TransformedMap(Map source, EntryTransformer transformer) {
        this.kind = 0;
        source.getClass();
        this.source = source;
        this.transformer = transformer;
    }

    /**
     * Clears by draining the entry iterator. Kind 1 uses this because it has no single backing map
     * to clear.
     */
    public final void removeAllEntries() {
        IteratorUtils.clear(entryIterator());
    }

    public final Iterator entryIterator() {
        int kind = this.kind;
        Object source = this.source;
        switch (kind) {
            case 0: {
                Iterator backingIterator = ((Map) source).entrySet().iterator();
                EntryTransformer entryFunction = (EntryTransformer) this.transformer;
                entryFunction.getClass();
                // Wraps the transformer so each backing entry is mapped lazily as the iterator
                // advances.
                TransformerFunction function = new TransformerFunction(entryFunction, 1);
                return new TransformingIterator(backingIterator, function);
            }
            default:
                // Kind 1 iterates the supplied collection of entries as it is.
                return ((Iterable) source).iterator();
        }
    }

    @Override
    public void clear() {
        switch (this.kind) {
            case 0:
                ((Map) this.source).clear();
                return;
            default:
                removeAllEntries();
                return;
        }
    }

    @Override
    public final boolean containsKey(Object key) {
        switch (this.kind) {
            case 0:
                return ((Map) this.source).containsKey(key);
            default:
                // Kind 1 reports a key present exactly when get finds a non-null value.
                return get(key) != null;
        }
    }

    @Override
    public final Set entrySet() {
        return new EntrySetView(this, 1);
    }

    @Override
    public final Object get(Object key) {
        int kind = this.kind;
        Object result = null;
        Object transformer = this.transformer;
        switch (kind) {
            case 0: {
                Map rawMap = (Map) this.source;
                Object rawValue = rawMap.get(key);
                // A null raw value still counts when the key exists, so a present key with a null
                // value is transformed rather than reported missing.
                return rawValue != null || rawMap.containsKey(key) ? ((EntryTransformer) transformer).transformEntry(key, rawValue) : result;
            }
            default:
                // Matches only an exact range. The lookup is by the key's lower bound, and the
                // stored range must equal the key, so a range sharing the lower bound but ending
                // elsewhere gives null. Keys that are not KeyRange give null.
                if (key instanceof KeyRange) {
                    KeyRange range = (KeyRange) key;
                    RangeEntry entry = (RangeEntry) ((RangeMap) transformer).ranges.get(range.lowerBound);
                    if (entry != null && entry.range.equals(range)) {
                        result = entry.value;
                    }
                }
                return result;
        }
    }

    @Override
    public Set keySet() {
        switch (this.kind) {
            case 0:
                return ((Map) this.source).keySet();
            default:
                return super.keySet();
        }
    }

    @Override
    public Object remove(Object key) {
        switch (this.kind) {
            case 0: {
                Map rawMap = (Map) this.source;
                // Returns the removed raw value after transformation, as get would have returned
                // it. A missing key gives null without calling the transformer.
                return rawMap.containsKey(key) ? ((EntryTransformer) this.transformer).transformEntry(key, rawMap.remove(key)) : null;
            }
            default:
                return super.remove(key);
        }
    }

    @Override
    public final int size() {
        switch (this.kind) {
            case 0:
                return ((Map) this.source).size();
            default:
                // Kind 1 size counts the RangeMap's ranges, not the supplied collection.
                return ((RangeMap) this.transformer).ranges.size();
        }
    }

    @Override
    public Collection values() {
        switch (this.kind) {
            case 0:
                return new ValuesView(this);
            default:
                return super.values();
        }
    }

    /**
     * Kind 1 constructor: the RangeMap goes in transformer and the entry collection in source.
     */
    public TransformedMap(RangeMap rangeMap, Collection source) {
        this.kind = 1;
        this.transformer = rangeMap;
        this.source = source;
    }
}
