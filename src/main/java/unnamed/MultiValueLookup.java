package unnamed;

import java.util.List;

/**
 * A {@link LookupBase} which can associate multiple values to the same key.
 */
public interface MultiValueLookup extends LookupBase {
    /**
     * Returns the values for the key as one list, since a key may hold several.
     */
    List get(Object obj);
}
