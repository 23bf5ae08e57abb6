package unnamed;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.RandomAccess;
import java.util.Set;

/**
 * Basic implementation of a multimap that keeps the values of each key in a list.
 */
public abstract class KeyedMultimap extends AbstractHolder implements MultiValueLookup, Serializable {

  /** Creates a new instance backed by the given map, which must be empty. */
  public KeyedMultimap(Map map) {
    super(0);
    // The map must start empty so that totalSize, which starts at 0, matches its contents.
    AppUtils.checkArgument(map.isEmpty());
    keyToValueCollectionMap = map;
  }

  /**
   * Sum of the sizes of all value collections; put and clear keep it in step.
   */
  public transient int totalSize;
  public final transient Map keyToValueCollectionMap;

  /** Returns a new collection to store values for a single key.
   * To create a multimap with a certain backing collection, override
   * this method.
   */
  public abstract Collection newValueCollection();

  // Query Operations

  @Override
  public final int size() {
    return totalSize;
  }

  // Modification Operations

  @Override
  public final boolean put(Object key, Object value) {
    Map map = keyToValueCollectionMap;
    // A key's collection is created only when its first value arrives, so put never stores an
    // empty collection.
    Collection valueCollection = (Collection) map.get(key);
    if (valueCollection == null) {
      valueCollection = newValueCollection();
      boolean added = valueCollection.add(value);
      if(!added) throw new AssertionError("New Collection violated the Collection spec");
      totalSize++;
      map.put(key, valueCollection);
      return true;
    } else {
      // When the collection rejects the value, for example a duplicate in a set-like collection,
      // size stays unchanged and false is returned.
      if (valueCollection.add(value)) {
        totalSize++;
        return true;
      } else {
        return false;
      }
    }
  }

  @Override
  public final Collection createValues() { return new CollectionView(1, this); }

  @Override
  public Set createKeySet() {
    return new KeySetView(this, keyToValueCollectionMap);
  }

  @Override
  public final Collection createEntries() {
    return new CollectionView(0, this);
  }

  @Override
  public Map createAsMap() {
    return new AsMapView(this, keyToValueCollectionMap);
  }

  @Override
  public final void clear() {
    Map map = keyToValueCollectionMap;
    // Clear each collection, to make previously returned collections empty.
    for(Collection collection : (Collection<Collection>) map.values())
      collection.clear();
    map.clear();
    totalSize = 0;
  }

  // Views

  @Override
  public final List get(Object key) {
    Collection collection = (Collection) keyToValueCollectionMap.get(key);
    // For an absent key, a fresh empty collection is wrapped but not added to the map. The cast
    // requires newValueCollection to return a List.
    List list = (List) (collection == null ? newValueCollection() : collection);
    // RandomAccess is preserved on the wrapper so callers can still test for it.
    if (list instanceof RandomAccess) {
      return new RandomAccessWrappedList(this, key, list, null);
    }
    return new WrappedList(this, key, list, null);
  }

  @Override
  public final Iterator valueIterator() {
    return new AsFlatValuesView(this, 1);
  }

}
