/*
 * Iterator adapter that maps each element from the wrapped iterator through an ObjectFunction,
 * using the transform hook it overrides from MappingIterator.
 */
package unnamed;

import java.util.Iterator;

public final class TransformingIterator extends MappingIterator {
    public final ObjectFunction function;

    public TransformingIterator(Iterator it, ObjectFunction objectFunction) {
        super(it);
        this.function = objectFunction;
    }

    @Override // unnamed.MappingIterator
    public final Object transform(Object obj) {
        return this.function.apply(obj);
    }
}
