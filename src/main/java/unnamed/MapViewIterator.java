/*
 * Iterator behind three multimap views, selected by constructor. Kind 0 walks the owner's map
 * entries and returns wrapped entries. Kind 1 walks a supplied entry iterator and returns keys,
 * and kind 2 walks one value collection. Removal keeps the owner's multimap totalSize in step:
 * kinds 0 and 1 drop a whole key and subtract its collection's size, while kind 2 drops one
 * element and subtracts one. current is nulled after each whole-key removal, so a second remove
 * without next fails its state check.
 */
package unnamed;

import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class MapViewIterator implements Iterator {

    public final int kind;
    public final Object owner; // AbstractSubList | AsMapView | KeySetView
    public Object current; // Collection (AsMapView, AbstractSubList) | Entry (KeySetView)
    public final Iterator iterator;

    public MapViewIterator(AsMapView owner) {
        this.kind = 0;
        this.owner = owner;
        this.iterator = owner.map.entrySet().iterator();
    }

    public MapViewIterator(KeySetView owner, Iterator iterator) {
        this.kind = 1;
        this.iterator = iterator;
        this.owner = owner;
    }

    public MapViewIterator(AbstractSubList owner) {
        this.kind = 2;
        this.owner = owner;
        this.current = owner.collection;
        Collection c = (Collection) this.current;
        this.iterator = c instanceof List ? ((List) c).listIterator() : c.iterator();
    }

    public MapViewIterator(AbstractSubList owner, ListIterator iterator) {
        this.kind = 2;
        this.owner = owner;
        this.current = owner.collection;
        this.iterator = iterator;
    }

    /**
     * Used only by kind 2. After refreshIfEmpty, if the owner holds a different collection object
     * than the one captured at construction, iterating further throws.
     */
    public void checkForComodification() {
        AbstractSubList owner = (AbstractSubList) this.owner;
        owner.refreshIfEmpty();
        if (owner.collection != this.current) {
            throw new ConcurrentModificationException();
        }
    }

    @Override
    public final boolean hasNext() {
        switch (kind) {
            case 0: case 1: return this.iterator.hasNext();
            default: {
                checkForComodification();
                return this.iterator.hasNext();
            }
        }
    }

    @Override
    public final Object next() {
        switch (kind) {
            case 0: {
                Map.Entry entry = (Map.Entry) this.iterator.next();
                // The value collection is kept so remove can subtract its size and clear it.
                this.current = (Collection) entry.getValue();
                return ((AsMapView) this.owner).wrapEntry(entry);
            }
            case 1: {
                Map.Entry entry = (Map.Entry) this.iterator.next();
                this.current = entry;
                return entry.getKey();
            }
            default: {
                checkForComodification();
                return this.iterator.next();
            }
        }
    }

    @Override
    public final void remove() {
        switch (kind) {
            case 0: {
                AsMapView owner = (AsMapView) this.owner;
                AppUtils.checkState(this.current != null, "no calls to next() since the last call to remove()");
                this.iterator.remove();
                // Size is read before clear(), since reading it afterward would subtract zero; for
                // example, a key holding 3 values with totalSize 10 leaves 7.
                int oldSize = ((Collection)this.current).size();
                owner.multimap.totalSize -= oldSize;
                ((Collection)this.current).clear();
                this.current = null;
                break;
            }
            case 1: {
                KeySetView owner = (KeySetView) this.owner;
                AppUtils.checkState(this.current != null, "no calls to next() since the last call to remove()");

                // The collection is taken from the entry before the iterator removes that entry
                // from the map.
                Collection collection = (Collection) ((Map.Entry) this.current).getValue();
                this.iterator.remove();
                int oldSize = collection.size();
                owner.multimap.totalSize -= oldSize;
                collection.clear();
                this.current = null;
                break;
            }
            default: {
                AbstractSubList j = (AbstractSubList) this.owner;
                this.iterator.remove();
                // Only one value is removed, so the total drops by exactly one, and
                // updateAncestors runs after the removal.
                --j.multimap.totalSize;
                j.updateAncestors();
                break;
            }
        }
    }
}
