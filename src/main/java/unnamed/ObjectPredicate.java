package unnamed;

/**
 * Determines a true or false value for any input.
 */
public interface ObjectPredicate {
    /**
     * Returns whether the input satisfies this predicate.
     */
    boolean apply(Object obj);
}
