package unnamed;

/**
 * Turns a map entry (key and value) into a new value (Guava's Maps.EntryTransformer).
 */
public interface EntryTransformer {
    Object transform(Object key, Object value);
}
