/*
 * Presents another multimap with each value passed through valueTransformer when read. Keys, size,
 * emptiness and clear go straight to the delegate. Values reached through get, entries, the entry
 * iterator and the map view come from wrapper objects around the delegate's collections. put is
 * refused, while remove works on the transformed list that get returns.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Read-only list multimap view whose values are transformed on access.
 */

public final class TransformedListMultimap extends AbstractHolder implements MultiValueLookup {

	public final MultiValueLookup delegate;
	public final ValueTransformer valueTransformer;

	public TransformedListMultimap(MultiValueLookup c, ValueTransformer function) {
		super(0);
		// Only the delegate is checked for null here; valueTransformer is stored as given.
		Objects.requireNonNull(c);
		delegate = c;
		valueTransformer = function;
	}

	@Override
	public final void clear() {
		delegate.clear();
	}

	@Override
	public final Map createAsMap() {
		EntryTransformer transformer = new EntryTransformFunction(8, this);
		return new TransformedMap(delegate.asMap(), transformer);
	}

	@Override
	public final Collection createValues() {
		return new CollectionView(0, this);
	}

	@Override
	public final Set createKeySet() {
		// Keys are not transformed, so the delegate's key set is returned without a wrapper.
		return delegate.keySet();
	}

	@Override
	public final Collection createEntries() {
		return new TransformedCollection(delegate.entries(),
			new EntryMapper(valueTransformer, 0));
	}

	@Override
	public final List get(Object key) {
		// Each lookup pairs valueTransformer with the requested key in a ForwardingFunction before
		// transforming the delegate's list.
		return AppUtils.transformList((List) delegate.get(key),
			new ForwardingFunction(valueTransformer, key));
	}

	@Override
	public final Iterator entryIterator() {
		return new TransformingIterator(delegate.entries().iterator(),
			new EntryMapper(valueTransformer, 1));
	}

	@Override
	public final boolean isEmpty() {
		return delegate.isEmpty();
	}

	@Override
	public final boolean put(Object key, Object value) {
		// put always throws, so entries can only be added through the delegate.
		throw new UnsupportedOperationException();
	}

	@Override
	public final boolean remove(Object key, Object value) {
		// value is compared against transformed values, because get returns the transformed list.
		return get(key).remove(value);
	}

	@Override
	public final int size() {
		return delegate.size();
	}
}
