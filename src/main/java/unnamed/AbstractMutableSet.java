package unnamed;

import java.util.AbstractSet;

/**
 * Base of MapKeySet (kotlin AbstractMutableSet): java.util.AbstractSet with the int constructor
 * the subclass calls (the value carries nothing).
 */
public abstract class AbstractMutableSet extends AbstractSet {
    protected AbstractMutableSet(int unused) {
    }
}
