package unnamed;

import java.util.Map;

/**
	TransformedEntry represents the result of applying an {@link EntryTransformer} to a
	{@link Map.Entry}.
*/

public final class TransformedEntry extends AbstractEntry {

	public final Map.Entry entry;
	public final EntryTransformer transformer;

	public TransformedEntry(Map.Entry e, EntryTransformer t) {
		super(0);
		entry = e;
		transformer = t;
	}

	@Override
	public final Object getKey() { return entry.getKey(); }
	@Override
	public final Object getValue() { return transformer.transform(entry.getKey(), entry.getValue()); }
}
